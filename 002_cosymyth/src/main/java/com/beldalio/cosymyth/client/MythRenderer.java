/*
 * Fills a MythState from a myth entity each frame and draws it with MythModel. A per-entity Cache
 * eases anything needing history (elapsed time, yaw rate, flight weights, tail springs, mode
 * start, fade alpha) by real elapsed ticks instead of snapping it. Kind-specific fields come from
 * instanceof checks on the entity. For the two translucent kinds, the eased alpha picks the render
 * type and sets the model tint. An optional glow layer redraws the model with an emissive texture.
 */
package com.beldalio.cosymyth.client;

import com.beldalio.cosymyth.Basilisk;
import com.beldalio.cosymyth.CosyMyth;
import com.beldalio.cosymyth.FlyingMount;
import com.beldalio.cosymyth.ForestSpirit;
import com.beldalio.cosymyth.SpiritFox;
import com.beldalio.cosymyth.Tentacle;
import com.beldalio.cosymyth.Wisp;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

/**
 * One renderer for every cosy myth: picks texture, scale and translucency by
 * kind and fills flight, tail, glow and fade state into the render state at
 * frame time, so the motion stays smooth between server ticks.
 */
public class MythRenderer<T extends Mob> extends MobRenderer<T, MythState, MythModel> {

    private final String kind;
    private final Identifier texture;
    private final float scale;
    private final boolean translucent;
    /** Per-entity smoothing state, weakly keyed so removed entities drop out. */
    private final Map<Entity, Cache> caches = new WeakHashMap<>();

    /**
     * Values carried between frames for one entity; lastAge -1 marks a fresh cache, so the first
     * frame uses dt 0.
     */
    private static final class Cache {
        float lastAge = -1;
        float lastYaw;
        float alpha = 1f;
        /** fold, glide, flap, dive blend — eased, not snapped */
        final float[] w = {1, 0, 0, 0};
        /**
         * One spring per tail; stiffness rises from 0.12 to 0.24 with the index while damping
         * stays 0.45, so later tails follow faster.
         */
        final Spring[] tails = new Spring[9];
        /**
         * -1 makes the first frame record modeStart unless the entity itself reports -1.
         */
        byte lastMode = -1;
        float modeStart;

        Cache() {
            for (int i = 0; i < tails.length; i++) {
                tails[i] = new Spring(0.12f + i * 0.015f, 0.45f);
            }
        }
    }

    public MythRenderer(EntityRendererProvider.Context ctx, String kind, boolean glowLayer) {
        this(ctx, kind, JsonModel.get(kind), glowLayer);
    }

    private MythRenderer(EntityRendererProvider.Context ctx, String kind,
                         JsonModel src, boolean glowLayer) {
        super(ctx, new MythModel(ctx.bakeLayer(CosyMythClient.layer(kind)), src),
                src.shadow * src.scale);
        this.kind = kind;
        this.texture = CosyMyth.id("textures/entity/" + kind + ".png");
        this.scale = src.scale;
        // Only these two kinds fade; every other kind renders opaque with alpha fixed at 1.
        this.translucent = kind.equals("forest_spirit") || kind.equals("will_o_wisp");
        if (glowLayer) {
            Identifier glowTex = CosyMyth.id("textures/entity/" + kind + "_glow.png");
            RenderType glow = translucent
                    ? RenderTypes.entityTranslucentEmissive(glowTex)
                    : RenderTypes.eyes(glowTex);
            addLayer(new RenderLayer<>(this) {
                @Override
                public void submit(PoseStack pose, SubmitNodeCollector collector, int light, MythState s, float yRot, float xRot) {
                    // Skipped when glow is near zero, or once the body has faded to 0.4 alpha or
                    // below, so a fading body does not leave its glow behind.
                    if (s.glow > 0.05f && s.alpha > 0.4f) {
                        collector.order(1).submitModel(getParentModel(), s, pose, glow,
                                light, OverlayTexture.NO_OVERLAY, s.outlineColor);
                    }
                }
            });
        }
    }

    @Override
    public MythState createRenderState() {
        return new MythState();
    }

    @Override
    public void extractRenderState(T e, MythState s, float partialTicks) {
        super.extractRenderState(e, s, partialTicks);
        Cache c = caches.computeIfAbsent(e, k -> new Cache());
        // Ticks since this entity's last frame, clamped to 0 to 5 so a long pause or a backwards
        // age cannot overshoot the easing; frames at age 100.0 and 100.4 give dt 0.4.
        float dt = c.lastAge < 0 ? 0 : Math.clamp(s.ageInTicks - c.lastAge, 0f, 5f);
        c.lastAge = s.ageInTicks;

        s.kind = kind;
        s.airborne = !e.onGround() && !e.isInWater();
        s.vy = (float) (e.getY() - e.yo);
        float yaw = Mth.lerp(partialTicks, e.yBodyRotO, e.yBodyRot);
        // Degrees per tick; wrapDegrees turns a crossing from 179 to -179 into a 2-degree turn
        // rather than -358.
        s.yawRate = dt > 0 ? Mth.wrapDegrees(yaw - c.lastYaw) / dt : 0f;
        c.lastYaw = yaw;
        s.sitting = e instanceof TamableAnimal t && t.isInSittingPose();
        s.glow = 1f;
        float targetAlpha = 1f;

        if (e instanceof FlyingMount m) {
            s.flight = m.flightState();
            // Ease the wing-pose blend weights toward the current flight state.
            int idx = switch (s.flight) {
                case FlyingMount.TAKEOFF, FlyingMount.FLAP -> 2;
                case FlyingMount.GLIDE, FlyingMount.LAND -> 1;
                case FlyingMount.DIVE -> 3;
                default -> 0;
            };
            // Each weight moves a dt*0.15 share of the way toward 1 for the chosen pose and 0 for
            // the rest; starting from 1,0,0,0 with a shared share they keep summing to 1. Fold to
            // flap at dt 1 gives 0.85, 0, 0.15, 0.
            for (int i = 0; i < 4; i++) {
                c.w[i] += ((i == idx ? 1f : 0f) - c.w[i])
                        * Math.min(1f, dt * 0.15f);
            }
        }
        if (e instanceof AbstractHorse h) {
            s.saddled = h.isSaddled();
            s.armour = h.isWearingBodyArmor();
        }
        // Copied for every kind; non-mounts keep the folded start values.
        System.arraycopy(c.w, 0, s.w, 0, 4);
        // tails sway against the turn direction, smoothed by springs
        for (int i = 0; i < 9; i++) {
            // A turn of 10 degrees per tick targets -0.6 before the idle sine is added; the 0.8
            // cap is reached near 13.3 degrees per tick.
            float target = Math.clamp(-s.yawRate * 0.06f, -0.8f, 0.8f)
                    + Mth.sin(s.ageInTicks * 0.05f + i * 0.7f) * 0.12f;
            s.tails[i] = c.tails[i].step(target, dt);
        }
        if (e instanceof SpiritFox f) {
            s.glow = f.isSpiritGlow() ? 1f : 0f;
        } else if (e instanceof Basilisk b) {
            s.gaze = b.gaze();
            s.glow = s.gaze > 0 ? 1f : 0f;
        } else if (e instanceof Tentacle t) {
            s.mode = t.state();
        } else if (e instanceof ForestSpirit f) {
            targetAlpha = f.isShy() ? 0.2f : 1f;
        } else if (e instanceof Wisp w) {
            s.mode = w.mode();
            // Wisp mode 2 fades fully out; other modes settle at 0.9.
            targetAlpha = w.mode() == Wisp.FADING ? 0f : 0.9f;
        }
        // ticks since the mode last changed
        if (s.mode != c.lastMode) {
            c.lastMode = s.mode;
            c.modeStart = s.ageInTicks;
        }
        s.modeTime = s.ageInTicks - c.modeStart;
        // Alpha closes 8% of the gap per tick; opaque kinds still track it but always render at 1.
        c.alpha += (targetAlpha - c.alpha) * Math.min(1f, dt * 0.08f);
        s.alpha = translucent ? c.alpha : 1f;
    }

    @Override
    public Identifier getTextureLocation(MythState s) {
        return texture;
    }

    @Override
    protected RenderType getRenderType(MythState s, boolean visible, boolean ghost, boolean glowing) {
        // translucent kinds draw their visible body with a translucent render type
        if (translucent && visible) {
            return RenderTypes.entityTranslucent(texture);
        }
        return super.getRenderType(s, visible, ghost, glowing);
    }

    @Override
    protected int getModelTint(MythState s) {
        if (!translucent) return super.getModelTint(s);
        // Alpha 0.5 gives 127, so the tint is 0x7FFFFFFF; the floor of 8 keeps a fully faded body
        // above zero alpha.
        int a = Math.clamp((int) (s.alpha * 255f), 8, 255);
        return (a << 24) | 0xFFFFFF;
    }

    @Override
    protected void scale(MythState s, PoseStack pose) {
        // Unit scale skips the pose change.
        if (scale != 1f) pose.scale(scale, scale, scale);
    }
}
