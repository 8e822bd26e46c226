/*
 * Poses every cosy myth kind from one part map. The constructor resolves the part names listed by
 * the JsonModel into ModelParts. Each frame, setupAnim takes a filled MythState, resets the pose,
 * then dispatches on the kind string to a per-species routine. The routines read only render-state
 * values (age, walk cycle, flight blend weights, spring tail angles, mode and gaze) and nudge part
 * rotations, offsets, scales and visibility, so the model keeps no per-entity state. Mount wings
 * come from four static keyframe clips blended by the weights in MythState.w.
 */
package com.beldalio.cosymyth.client;

import com.beldalio.cosymyth.FlyingMount;
import com.beldalio.cosymyth.Tentacle;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * One model class for every animated cosy myth. Parts are looked up by the
 * names listed in its {@link JsonModel}, and motion is procedural, driven by
 * {@link MythState}.
 */
public class MythModel extends EntityModel<MythState> {

    /**
     * Copied from the JsonModel name and switched on in setupAnim, so a kind matching no case gets
     * only the reset pose.
     */
    private final String kind;
    /**
     * Holds only names that resolved in the baked root; any other name looks up as null.
     */
    private final Map<String, ModelPart> parts = new HashMap<>();

    public MythModel(ModelPart root, JsonModel src) {
        super(root);
        this.kind = src.name;
        // One pass builds the name -> part map; missing parts are skipped.
        var lookup = root.createPartLookup();
        for (String n : src.partNames) {
            ModelPart part = lookup.apply(n);
            if (part != null) parts.put(n, part);
        }
    }

    /**
     * Returns the raw part, or null when the name did not resolve.
     */
    private ModelPart part(String n) { return parts.get(n); }
    /**
     * The rotation helpers add to the current angle rather than set it, so several calls on one
     * part stack, and a name that did not resolve is ignored.
     */
    private void rx(String n, float v) { var m = parts.get(n); if (m != null) m.xRot += v; }
    private void ry(String n, float v) { var m = parts.get(n); if (m != null) m.yRot += v; }
    private void rz(String n, float v) { var m = parts.get(n); if (m != null) m.zRot += v; }

    @Override
    public void setupAnim(MythState s) {
        super.setupAnim(s);
        // Must run before any offset is added: every helper below accumulates onto the current
        // pose, so without the reset angles would keep growing frame after frame.
        resetPose();
        float age = s.ageInTicks;
        float pos = s.walkAnimationPos;
        // Capped at 1 so every swing amplitude scaled by spd stays at or under its written
        // maximum.
        float spd = Math.min(1f, s.walkAnimationSpeed);
        switch (kind) {
            case "winged_horse", "unicorn", "gryphon" -> mount(s, age, pos, spd);
            case "phoenix" -> phoenix(s, age);
            case "phoenix_ember" -> {
                ModelPart core = part("core");
                // Scale oscillates between 0.85 and 1.15 on all three axes together.
                float pulse = 1f + 0.15f * Mth.sin(age * 0.3f);
                core.xScale = core.yScale = core.zScale = pulse;
            }
            case "spirit_fox" -> fox(s, age, pos, spd);
            case "kraken" -> {
                part("body").y += Mth.sin(age * 0.05f) * 1f;
                // Arms arm0 to arm7 are offset one radian apart in phase so they never move in
                // step; the _b segments roll on z at their own rate with 1.3 spacing.
                for (int i = 0; i < 8; i++) {
                    rx("arm" + i, Mth.sin(age * 0.08f + i) * 0.25f);
                    rz("arm" + i + "_b", Mth.cos(age * 0.1f + i * 1.3f) * 0.35f);
                }
            }
            case "kraken_tentacle" -> tentacle(s, age);
            case "basilisk" -> basilisk(s, age, pos, spd);
            case "forest_spirit" -> {
                part("body").y += Mth.sin(age * 0.12f) * 0.6f;
                // The arms rest at -0.2 and +0.2 on z and swing in opposite directions.
                rz("arm_l", -0.2f + Mth.sin(age * 0.1f) * 0.15f);
                rz("arm_r", 0.2f - Mth.sin(age * 0.1f) * 0.15f);
                // Only the front pair is passed, so the back-leg branch of legs4 is skipped.
                legs4(pos, spd, "leg_l", "leg_r", null, null);
                head(s, "head");
            }
            case "will_o_wisp" -> {
                ModelPart halo = part("halo");
                float pulse = 1f + 0.12f * Mth.sin(age * 0.25f);
                halo.xScale = halo.yScale = halo.zScale = pulse;
                part("core").y += Mth.sin(age * 0.1f) * 1.5f;
                // trail: gentle serpentine ribbon
                rx("trail", Mth.sin(age * 0.2f) * 0.3f);
                // Each trail segment lags the previous by 0.8 radians and swings wider (0.3, 0.35,
                // 0.45), so the wave travels down the ribbon.
                rx("trail_b", Mth.sin(age * 0.2f - 0.8f) * 0.35f);
                ry("trail_b", Mth.cos(age * 0.15f) * 0.3f);
                rx("trail_c", Mth.sin(age * 0.2f - 1.6f) * 0.45f);
                ry("trail_c", Mth.cos(age * 0.15f - 0.9f) * 0.4f);
            }
        }
    }

    private void head(MythState s, String name) {
        // Pitch follows xRot unclamped; yaw is clamped to 60 degrees either side before both go
        // from degrees to radians, so a hard turn stops at about 1.05 radians.
        rx(name, s.xRot * Mth.DEG_TO_RAD);
        ry(name, Math.clamp(s.yRot, -60f, 60f) * Mth.DEG_TO_RAD);
    }

    private void legs4(float pos, float spd, String fl, String fr, String bl, String br) {
        // Diagonal legs share a sign (front-left with back-right): at pos 0 and spd 1, front-left
        // gets +1.1 and front-right -1.1. A null fl or bl skips that pair.
        float swing = Mth.cos(pos * 0.6662f) * 1.1f * spd;
        if (fl != null) { rx(fl, swing); rx(fr, -swing); }
        if (bl != null) { rx(bl, -swing); rx(br, swing); }
    }

    /** Shared pose for the mounts: gallop cycle on ground,
     * per-flight-state wing animation in the air, body pitch while diving. */
    private void mount(MythState s, float age, float pos, float spd) {
        // Weight 0 is the folded-wing blend, which the renderer eases toward 1 only for flight
        // states outside 1 to 5, so it doubles as how grounded the mount is and air is the
        // remainder.
        float ground = s.w[0];
        float air = 1f - ground;
        // Example: pos 0, spd 1, fully grounded gives swing 1.0; halfway into flight the gallop
        // halves while the legs add air*0.9 at the front and -air*0.7 at the back.
        float swing = Mth.cos(pos * 0.6662f) * 1.0f * spd * ground;
        // tucked under in flight, then blended with the gallop on the ground
        rx("leg_fl", swing + air * 0.9f);
        rx("leg_fr", -swing + air * 0.9f);
        rx("leg_bl", -swing - air * 0.7f);
        rx("leg_br", swing - air * 0.7f);
        // Each front shin bends only while its upper leg swings negative relative to it, by 0.6 of
        // that swing, and never the other way.
        rx("leg_fl_lower", Math.max(0f, -swing) * 0.6f + air * 0.8f);
        rx("leg_fr_lower", Math.max(0f, swing) * 0.6f + air * 0.8f);
        rx("leg_bl_lower", air * 1.0f);
        rx("leg_br_lower", air * 1.0f);

        // Falling at vy -1 gives 0.9, capped to 0.6; rising at vy 0.5 or faster floors at -0.45;
        // only the air share of this applies.
        rx("body", air * Math.clamp(-s.vy * 0.9f, -0.45f, 0.6f)
                + s.w[3] * 0.25f); // dive posture from the dive blend weight
        head(s, "head");
        rx("neck", Mth.sin(age * 0.06f) * 0.03f);

        // Each clip runs once per side with the same weight on both wings; only FLAP gets a
        // running time, sped up 1.5 times in flight state 1, while the static clips get time 0.
        for (boolean mirror : new boolean[]{false, true}) {
            FOLDED.apply(parts, 0f, s.w[0], mirror);
            GLIDE.apply(parts, 0f, s.w[1], mirror);
            FLAP.apply(parts, age * (s.flight == FlyingMount.TAKEOFF ? 1.5f : 1f), s.w[2], mirror);
            DIVE.apply(parts, 0f, s.w[3], mirror);
        }
        // tail: idle swish plus spring-smoothed sway while turning
        rx("tail0", Mth.sin(age * 0.07f) * 0.05f - air * 0.3f);
        // Only the first spring angle drives the mount tail, with the outer joint turning 1.5
        // times as far as the middle one.
        ry("tail1", s.tails[0] * 0.6f + Mth.sin(age * 0.09f) * 0.08f);
        ry("tail2", s.tails[0] * 0.9f);
        // attachments show only while the gear is worn
        ModelPart saddle = part("saddle"), armor = part("armor");
        // The gear parts are optional per model, so visibility is set only when they resolved.
        if (saddle != null) saddle.visible = s.saddled;
        if (armor != null) armor.visible = s.armour;
    }

    private void phoenix(MythState s, float age) {
        head(s, "head");
        rx("crest", Mth.sin(age * 0.2f) * 0.1f);
        // Airborne wings flap about z in opposite directions up to 0.9, and the legs tuck at 0.8;
        // grounded wings fold back with fixed yaw 1.4 and roll 1.2, mirrored.
        if (s.airborne) {
            float f = Mth.sin(age * 1.3f) * 0.9f;
            rz("wing_l", -f);
            rz("wing_r", f);
            rx("tail0", -0.2f + Mth.sin(age * 0.3f) * 0.1f);
            rx("leg_l", 0.8f);
            rx("leg_r", 0.8f);
        } else {
            ry("wing_l", -1.4f);
            rz("wing_l", 1.2f);
            ry("wing_r", 1.4f);
            rz("wing_r", -1.2f);
            rx("tail1", Mth.sin(age * 0.08f) * 0.1f);
        }
    }

    private void fox(MythState s, float age, float pos, float spd) {
        legs4(pos, spd, "leg_fl", "leg_fr", "leg_bl", "leg_br");
        head(s, "head");
        // Sitting adds onto the walk swing already applied by legs4 rather than replacing it.
        if (s.sitting) {
            rx("body", -0.4f);
            rx("leg_bl", 1.2f);
            rx("leg_br", 1.2f);
        }
        // Nine tails of three joints each read their own spring angle, with the yaw share
        // shrinking outward (0.5, 0.4, 0.3) and per-tail phase offsets so their idle sway differs.
        for (int i = 0; i < 9; i++) {
            float sp = s.tails[i];
            ry("tail" + i + "_0", sp * 0.5f);
            ry("tail" + i + "_1", sp * 0.4f + Mth.sin(age * 0.09f + i) * 0.06f);
            ry("tail" + i + "_2", sp * 0.3f + Mth.sin(age * 0.11f + i * 1.7f) * 0.08f);
            // lift the tails, more so at speed
            rx("tail" + i + "_1", -0.1f - spd * 0.2f);
        }
    }

    private void tentacle(MythState s, float age) {
        // base curl depends on the tentacle state, plus a slow drift per segment
        float curl = switch (s.mode) {
            case Tentacle.TELEGRAPH -> 0.08f + Mth.sin(age * 0.6f) * 0.08f;
            case Tentacle.SLAM -> 0.32f;
            case Tentacle.RETRACT -> 0.18f;
            default -> 0.05f;
        };
        // Posing seg1 to seg6, each drift is shifted 0.7 radians from the previous so the curl
        // ripples along the tentacle.
        for (int i = 1; i < 7; i++) {
            rx("seg" + i, curl + Mth.sin(age * 0.12f + i * 0.7f) * 0.12f);
            rz("seg" + i, Mth.cos(age * 0.09f + i * 0.5f) * 0.06f);
        }
    }

    private void basilisk(MythState s, float age, float pos, float spd) {
        head(s, "head");
        // Wave amplitude runs from 0.05 at rest to 0.30 at full walk speed; each chain link lags
        // 0.8 radians behind the previous, sending the undulation toward the tail.
        float wave = 0.05f + spd * 0.25f;
        String[] chain = {"body1", "body2", "body3", "tail0", "tail1", "tail2", "tail3"};
        for (int i = 0; i < chain.length; i++) {
            ry(chain[i], Mth.sin(pos * 0.5f + age * 0.05f - i * 0.8f) * wave);
        }
        float swing = Mth.cos(pos * 0.9f) * 0.8f * spd;
        // Legs swing in yaw; both fronts share one sign and both backs the other.
        ry("leg_fl", swing);
        ry("leg_fr", swing);
        ry("leg_bl", -swing);
        ry("leg_br", -swing);
        // Any positive gaze value counts as gazing.
        if (s.gaze > 0) {
            // head raised with jaw and frill open while gazing
            rx("head", -0.35f);
            rx("jaw", 0.45f);
            rx("frill", -0.4f);
        } else {
            // The jaw opens by at most 0.1 during the positive half of a slow sine and stays shut
            // in the other half.
            rx("jaw", Math.max(0f, Mth.sin(age * 0.05f)) * 0.1f);
        }
    }

    // ---- wing-animation clips (per mirror side) ---------------------------

    // Clips are written for the left wing and applied to both sides through
    // the mirror flag. Each rotation is a part, an axis index and
    // time/value keyframe pairs.
    private static final Anim.Clip FOLDED = new Anim.Clip(false)
            .rot("wing_l", Anim.Y, 0, -1.35f).rot("wing_l", Anim.Z, 0, 0.35f)
            .rot("wing_l_mid", Anim.Y, 0, 2.6f).rot("wing_l_tip", Anim.Y, 0, -2.4f);
    private static final Anim.Clip GLIDE = new Anim.Clip(false)
            .rot("wing_l", Anim.Z, 0, -0.12f).rot("wing_l_tip", Anim.Z, 0, -0.1f);
    /**
     * Every track's keyframe times run from 0 to 12, and each ends on its starting value, so the
     * pose at 12 equals the pose at 0; the shoulder peaks at 5, the mid joint at 7 and the tip at
     * 8, so the stroke lags outward.
     */
    private static final Anim.Clip FLAP = new Anim.Clip(true)
            .rot("wing_l", Anim.Z, 0, -0.95f, 5, 0.65f, 8, 0.4f, 12, -0.95f)
            .rot("wing_l_mid", Anim.Z, 0, -0.35f, 3, -0.2f, 7, 0.45f, 12, -0.35f)
            .rot("wing_l_tip", Anim.Z, 0, -0.3f, 4, -0.35f, 8, 0.5f, 12, -0.3f)
            .rot("wing_l", Anim.Y, 0, 0.1f, 6, -0.25f, 12, 0.1f);
    private static final Anim.Clip DIVE = new Anim.Clip(false)
            .rot("wing_l", Anim.Y, 0, -0.9f).rot("wing_l", Anim.Z, 0, -0.25f)
            .rot("wing_l_mid", Anim.Y, 0, 0.6f).rot("wing_l_tip", Anim.Y, 0, -0.2f);

}
