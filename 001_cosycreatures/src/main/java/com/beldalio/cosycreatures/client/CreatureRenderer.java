/*
 * Renderer base for the creatures that adds a per-entity spring layer on top of the ageable mob
 * renderer. extractRenderState copies the action and timing from the entity's Anim, optionally
 * forces the walk speed, then advances damped springs for tail sway, lean and ear flick from how
 * fast the body turns and the entity moves. Spring state is kept in Anim.cache between frames, so
 * it survives across frames for the same entity. submit and extraction time add into the static
 * cpuNanos and drawn counters shared by all renderers.
 */
package com.beldalio.cosycreatures.client;

import com.beldalio.cosycreatures.Anim;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.AgeableMobRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.Animal;

/**
 * Common animation plumbing for the creature renderers. Per rendered entity we
 * keep a small heap object (spring state for tail sway, ear flick, lean and speed)
 * inside {@link Anim}. Time spent extracting and submitting is summed in cpuNanos.
 */
public abstract class CreatureRenderer<T extends Animal & Anim.Holder, S extends CreatureState, M extends ClipModel<S>>
        extends AgeableMobRenderer<T, S, M> {

    /** Forced walk speed for debugging; negative leaves the entity's own walk animation. */
    public static float debugWalk = -1;
    /**
     * Static totals across every creature renderer; nothing here resets them.
     */
    public static long cpuNanos;
    public static long drawn;

    /**
     * lastAge starts as NaN so the first extraction takes the reset branch.
     */
    static final class Springs {
        float lastAge = Float.NaN, lastBody, tail, tailV, ear, earV;
        float lean, leanV, speed; double lx, lz;
    }

    private final float babyScale;

    protected CreatureRenderer(EntityRendererProvider.Context ctx, M adult, M baby, float shadow,
                               float babyScale) {
        super(ctx, adult, baby, shadow);
        this.babyScale = babyScale;
    }

    @Override
    public void extractRenderState(T e, S s, float partial) {
        long t0 = System.nanoTime();
        super.extractRenderState(e, s, partial);

        Anim a = e.anim();
        s.action = a.action;
        s.actionTime = a.seconds(e.tickCount, partial);
        // Ticks to seconds: start 100 and stopped 130 gives 1.5 s; -1 when not stopped or no
        // action.
        s.stopTime = a.stopped >= 0 && a.action >= 0 ? (a.stopped - a.start) / 20f : -1;

        if (debugWalk >= 0) {
            s.walkAnimationSpeed = debugWalk;
            // Position grows with age, so the cycle plays at the forced speed.
            s.walkAnimationPos = s.ageInTicks * debugWalk * 1.1f;
        }

        // Reuses the cached Springs; anything else in the cache is replaced by a fresh one.
        Springs sp = a.cache instanceof Springs x ? x : new Springs();
        a.cache = sp;
        double x = Mth.lerp(partial, e.xo, e.getX()), z = Mth.lerp(partial, e.zo, e.getZ());
        // Reset on first use, when age runs backwards, or after a gap over 20 ticks; dt is then 0
        // and the springs hold this frame.
        if (Float.isNaN(sp.lastAge) || s.ageInTicks < sp.lastAge || s.ageInTicks - sp.lastAge > 20) {
            sp.lastAge = s.ageInTicks;
            sp.lastBody = s.bodyRot;
            sp.lx = x;
            sp.lz = z;
        }
        float dt = s.ageInTicks - sp.lastAge;
        if (dt > 0) {
            // Degrees per tick with wrap-around: lastBody 350 and bodyRot 10 gives
            // wrapDegrees(-340) = 20.
            float yawVel = Mth.wrapDegrees(s.bodyRot - sp.lastBody) / dt;
            float v = (float) Math.sqrt((x - sp.lx) * (x - sp.lx) + (z - sp.lz) * (z - sp.lz)) / dt;
            sp.speed += (v - sp.speed) * Math.min(1, dt * 0.3f);
            // Tail swings against the turn: yawVel 10 gives -0.5, kept within ±0.7.
            float tailT = Math.clamp(-yawVel * 0.05f, -0.7f, 0.7f);
            // Lean grows with speed and is full from 1/6 block per tick upward.
            float leanT = Math.clamp(yawVel * 0.012f * Math.min(1, sp.speed * 6), -0.25f, 0.25f);
            // A 1 in 240/dt chance per frame gives about one ear kick per 240 ticks whatever the
            // frame rate.
            if (e.getRandom().nextInt(Math.max(1, (int) (240 / dt))) == 0) sp.earV += (e.getRandom().nextBoolean() ? 1 : -1) * 0.5f;

            // Sub-step the springs so long frame gaps stay stable
            int steps = (int) Math.ceil(dt / 0.5f);
            float h = dt / steps;
            for (int i = 0; i < steps; i++) {
                // Velocity is updated first and position uses the new velocity; the ear spring's
                // rest point is 0.
                float k = 0.35f, c = 0.45f;
                sp.tailV += (k * (tailT - sp.tail) - c * sp.tailV) * h; sp.tail += sp.tailV * h;
                k = 0.30f; c = 0.50f;
                sp.leanV += (k * (leanT - sp.lean) - c * sp.leanV) * h; sp.lean += sp.leanV * h;
                k = 0.60f; c = 0.40f;
                sp.earV += (-k * sp.ear - c * sp.earV) * h; sp.ear += sp.earV * h;
            }
        }
        sp.lastAge = s.ageInTicks; sp.lastBody = s.bodyRot; sp.lx = x; sp.lz = z;
        s.tailSway = sp.tail; s.earFlick = sp.ear; s.lean = sp.lean; s.speed = sp.speed;
        cpuNanos += System.nanoTime() - t0;
    }

    @Override
    public void submit(S s, PoseStack pose, SubmitNodeCollector c, CameraRenderState cam) {
        long t0 = System.nanoTime();
        super.submit(s, pose, c, cam);
        cpuNanos += System.nanoTime() - t0;
        drawn++;
    }

    @Override
    protected void scale(S s, PoseStack pose) {
        // Adults get no extra scaling here.
        if (s.isBaby) pose.scale(babyScale, babyScale, babyScale);
    }
}
