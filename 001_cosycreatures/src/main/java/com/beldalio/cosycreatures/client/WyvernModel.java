/*
 * Builds the wyvern's part tree and texture layout in createLayer, then poses it each frame in
 * setupAnim by blending the static clips with weights read from a WyvernState. PARTS is passed to
 * the superclass with the baked root, so its paths must match the names and nesting built in
 * createLayer. setupAnim runs the superclass step first, then the ground, flight and action clips,
 * then head look-at, and finally adds tail sway onto the tail yaw so it layers over whatever the
 * clips set.
 */
package com.beldalio.cosycreatures.client;

import com.beldalio.cosycreatures.WyvernEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Wyvern — 23 parts. Folded quadruped on the ground (fold, idle, walk);
 * in the air flap, glide, swoop and breath clips, plus roar and bite actions.
 * flagA = flying. stage while flying: 1 cruise, 2 swoop windup, 3 swoop,
 * 4 breath windup, 5 breath. climb = vertical speed.
 */
public class WyvernModel extends ClipModel<WyvernState> {

    /**
     * Each entry is a slash-separated parent/child path. Renaming or re-parenting a part in
     * createLayer needs the matching entry changed here, while the clips and part(...) calls use
     * only the final short name.
     */
    static final String[] PARTS = {
            "body", "body/neck1", "body/neck1/neck2", "body/neck1/neck2/head", "body/neck1/neck2/head/jaw",
            "body/neck1/neck2/head/horn_l", "body/neck1/neck2/head/horn_r",
            "body/tail1", "body/tail1/tail2", "body/tail1/tail2/tail3", "body/tail1/tail2/tail3/tail4",
            "body/arm_l", "body/arm_l/fore_l", "body/arm_l/fore_l/hand_l",
            "body/arm_r", "body/arm_r/fore_r", "body/arm_r/fore_r/hand_r",
            "body/leg_l", "body/leg_l/shin_l", "body/leg_l/shin_l/foot_l",
            "body/leg_r", "body/leg_r/shin_r", "body/leg_r/shin_r/foot_r"
    };

    public WyvernModel(ModelPart r) { super(r, PARTS); }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // One Uv lays out every box on a single 256 by 128 texture, and its w and h are read back
        // on return so the layer's texture size matches that layout.
        Uv t = new Uv(256, 128);

        CubeListBuilder bodyC = CubeListBuilder.create();
        t.box(bodyC, -6, -6, -12, 12, 11, 20);            // barrel
        t.box(bodyC, -0.3f, -9, -10, 0.6f, 3, 16);        // back ridge
        // Every other part hangs under body, so clips that move or pitch body (walk, swoop, the
        // breath poses) carry the whole wyvern. The barrel spans z -12 to 8, and the neck and tail
        // attach near those faces.
        PartDefinition body = root.addOrReplaceChild("body", bodyC, PartPose.offset(0, 4, 2));

        // Each neck segment is 9 long (z -8 to 1) but its child sits at z -7.5, so neighbours
        // overlap by 1.5 and a bent joint shows no gap. The tail uses 10-long segments with 9.5
        // offsets for the same reason.
        PartDefinition neck1 = body.addOrReplaceChild("neck1", t.one(-3, -3, -8, 6, 6, 9),
                PartPose.offsetAndRotation(0, -2.5f, -11, -0.55f, 0, 0));
        PartDefinition neck2 = neck1.addOrReplaceChild("neck2", t.one(-2.5f, -2.5f, -8, 5, 5, 9),
                PartPose.offsetAndRotation(0, 0, -7.5f, 0.2f, 0, 0));
        CubeListBuilder headC = CubeListBuilder.create();
        t.box(headC, -3.5f, -3.5f, -6, 7, 6, 7);          // skull
        t.box(headC, -2.5f, -2, -12.5f, 5, 3.5f, 7);      // snout
        // At rest the chain pitches -0.55, +0.2 and +0.45, so the neck arches up while the head
        // ends about 0.1 rad from level.
        PartDefinition head = neck2.addOrReplaceChild("head", headC,
                PartPose.offsetAndRotation(0, 0, -7.5f, 0.45f, 0, 0));
        // The jaw is a separate child of head, so ROAR, BITE and the breath clips open the mouth
        // by rotating it alone.
        head.addOrReplaceChild("jaw", t.one(-2.3f, 0, -7.5f, 4.6f, 1.5f, 8), PartPose.offset(0, 1.5f, -4.5f));
        // The horns mirror each other, with x ±2.5 and yaw ±0.3 splaying them outward.
        head.addOrReplaceChild("horn_l", t.one(-0.75f, -0.75f, 0, 1.5f, 1.5f, 8),
                PartPose.offsetAndRotation(2.5f, -3, -0.5f, 0.45f, 0.3f, 0));
        head.addOrReplaceChild("horn_r", t.one(-0.75f, -0.75f, 0, 1.5f, 1.5f, 8),
                PartPose.offsetAndRotation(-2.5f, -3, -0.5f, 0.45f, -0.3f, 0));

        PartDefinition tail1 = body.addOrReplaceChild("tail1", t.one(-3.5f, -3, 0, 7, 6, 10),
                PartPose.offsetAndRotation(0, -1.5f, 7.5f, -0.15f, 0, 0));
        PartDefinition tail2 = tail1.addOrReplaceChild("tail2", t.one(-2.5f, -2, 0, 5, 4, 10),
                PartPose.offsetAndRotation(0, 0.3f, 9.5f, 0.1f, 0, 0));
        PartDefinition tail3 = tail2.addOrReplaceChild("tail3", t.one(-1.5f, -1.3f, 0, 3, 2.6f, 10),
                PartPose.offsetAndRotation(0, 0.2f, 9.5f, 0.08f, 0, 0));
        CubeListBuilder tail4C = CubeListBuilder.create();
        t.box(tail4C, -0.8f, -0.8f, 0, 1.6f, 1.6f, 8);    // tip
        t.box(tail4C, -3, -0.2f, 6, 6, 0.4f, 5);          // tail fin
        tail3.addOrReplaceChild("tail4", tail4C,
                PartPose.offsetAndRotation(0, 0, 9.5f, 0.05f, 0, 0));

        // Runs twice: s = 1 builds the _l parts and s = -1 the _r parts, and s flips every X
        // offset so the sides mirror.
        for (int s = 1; s >= -1; s -= 2) {
            String sx = s > 0 ? "_l" : "_r";
            CubeListBuilder armC = CubeListBuilder.create();
            // On the right side the box starts at minus its length, so each bone extends outward
            // from its pivot: the left arm spans x 0 to 11 and the right arm spans x -11 to 0.
            t.box(armC, s > 0 ? 0 : -11, -1.2f, -1.2f, 11, 2.4f, 2.4f);
            t.box(armC, s > 0 ? 0 : -11, -0.1f, 1.2f, 11, 0.2f, 9);
            PartDefinition arm = body.addOrReplaceChild("arm" + sx, armC,
                    PartPose.offset(5.5f * s, -4.5f, -7));
            CubeListBuilder foreC = CubeListBuilder.create();
            t.box(foreC, s > 0 ? 0 : -14, -1, -1, 14, 2, 2);
            t.box(foreC, s > 0 ? 0 : -14, -0.1f, 1, 14, 0.2f, 13);
            // The child offset equals the parent bone's length (11 here, 14 for the hand), so each
            // joint sits at the previous bone's tip. A full wing reaches 5.5 + 11 + 14 + 17 = 47.5
            // units from the centre.
            PartDefinition fore = arm.addOrReplaceChild("fore" + sx, foreC,
                    PartPose.offset(11 * s, 0, 0));
            // long finger bone with its membrane, plus a small claw at the wrist
            CubeListBuilder handC = CubeListBuilder.create();
            t.box(handC, s > 0 ? 0 : -17, -0.6f, -0.6f, 17, 1.2f, 1.2f);
            t.box(handC, s > 0 ? 0 : -17, -0.1f, 0.6f, 17, 0.2f, 14);
            // The claw spans x -1 to 1 and is not flipped by s, so both wrists get the same
            // centred box.
            t.box(handC, -1, -1, -2.5f, 2, 2, 2.5f);
            fore.addOrReplaceChild("hand" + sx, handC,
                    PartPose.offset(14 * s, 0, 0));
            // Thigh, shin and foot pitch -0.4, +0.8 and -0.4, which sum to zero, so the foot rests
            // flat while the knee bends.
            PartDefinition leg = body.addOrReplaceChild("leg" + sx, t.one(-2.5f, -2, -3, 5, 10, 6),
                    PartPose.offsetAndRotation(4.5f * s, 2, 3, -0.4f, 0, 0));
            PartDefinition shin = leg.addOrReplaceChild("shin" + sx, t.one(-1.6f, 0, -1.6f, 3.2f, 9, 3.2f),
                    PartPose.offsetAndRotation(0, 7.5f, 0, 0.8f, 0, 0));
            CubeListBuilder footC = CubeListBuilder.create();
            t.box(footC, -2.2f, -0.5f, -5, 4.4f, 2, 6.5f);
            t.box(footC, -0.6f, 0.2f, -6.8f, 1.2f, 1.3f, 2);
            shin.addOrReplaceChild("foot" + sx, footC,
                    PartPose.offsetAndRotation(0, 8.6f, 0, -0.4f, 0, 0));
        }
        return LayerDefinition.create(mesh, t.w, t.h);
    }

    // fold — wings folded up against the body
    static final Clip FOLD = Clip.loop(4)
            .rot("arm_l", 0, 0, -62, -48).rot("arm_r", 0, 0, 62, 48)
            .rot("fore_l", 0, 0, -150, 0).rot("fore_r", 0, 0, 150, 0)
            .rot("hand_l", 0, 0, 160, 8).rot("hand_r", 0, 0, -160, -8);
    // idle — slow breathing, tail sway, occasional head turn
    static final Clip IDLE = Clip.loop(4)
            .pos("body", 0, 0, 0, 0, 2, 0, -0.4f, 0)
            .rot("neck1", 0, 0, 0, 0, 2, -4, 0, 0).rot("head", 0, 0, 0, 0, 1.2f, 4, 10, 0, 2.8f, -3, -8, 0)
            .rot("tail2", 0, 0, -6, 0, 2, 0, 6, 0).rot("tail3", 0, 0, -8, 0, 2, 0, 8, 0)
            .rot("tail4", 0, 0, -10, 0, 2, 0, 10, 0);
    // walk — legs alternate; body sways, tail counterbalances
    static final Clip WALK = Clip.loop(1.0f)
            .rot("leg_l", 0, 25, 0, 0, 0.5f, -25, 0, 0).rot("leg_r", 0, -25, 0, 0, 0.5f, 25, 0, 0)
            .rot("shin_l", 0, 0, 0, 0, 0.6f, -30, 0, 0, 0.85f, -10, 0, 0)
            .rot("shin_r", 0.5f, 0, 0, 0, 0.1f, -30, 0, 0, 0.35f, -10, 0, 0)
            .rot("body", 0, 0, 0, 3, 0.5f, 0, 0, -3)
            .pos("body", 0, 0, 0, 0, 0.25f, 0, -0.8f, 0, 0.5f, 0, 0, 0, 0.75f, 0, -0.8f, 0)
            .rot("neck1", 0, 5, 0, 0, 0.5f, -5, 0, 0).rot("tail1", 0, 0, 6, 0, 0.5f, 0, -6, 0);
    // flap — full wingbeat, legs tucked
    static final Clip FLAP = Clip.loop(1.0f)
            .rot("arm_l", 0, 0, 0, -45, 0.45f, 0, 0, 30).rot("arm_r", 0, 0, 0, 45, 0.45f, 0, 0, -30)
            .rot("fore_l", 0, 0, 0, 15, 0.3f, 0, 0, -10, 0.6f, 0, 0, 20)
            .rot("fore_r", 0, 0, 0, -15, 0.3f, 0, 0, 10, 0.6f, 0, 0, -20)
            .rot("hand_l", 0, 0, 0, 25, 0.35f, 0, 0, -20, 0.7f, 0, 0, 30)
            .rot("hand_r", 0, 0, 0, -25, 0.35f, 0, 0, 20, 0.7f, 0, 0, -30)
            .pos("body", 0, 0, 1.2f, 0, 0.45f, 0, -1.2f, 0)
            .rot("leg_l", 0, 70, 0, 0).rot("leg_r", 0, 70, 0, 0)
            .rot("shin_l", 0, 30, 0, 0).rot("shin_r", 0, 30, 0, 0)
            .rot("neck1", 0, 30, 0, 0).rot("head", 0, -15, 0, 0).rot("tail1", 0, 12, 0, 0, 0.5f, 8, 0, 0);
    // glide — held wings doing tiny corrective trims, legs tucked
    static final Clip GLIDE = Clip.loop(3.0f)
            .rot("arm_l", 0, 0, 0, -8, 1.5f, 0, 0, -4).rot("arm_r", 0, 0, 0, 8, 1.5f, 0, 0, 4)
            .rot("hand_l", 0, 0, 0, 6).rot("hand_r", 0, 0, 0, -6)
            .rot("leg_l", 0, 70, 0, 0).rot("leg_r", 0, 70, 0, 0)
            .rot("shin_l", 0, 30, 0, 0).rot("shin_r", 0, 30, 0, 0)
            .rot("neck1", 0, 30, 0, 0).rot("head", 0, -15, 0, 0).rot("tail1", 0, 12, 0, 0);
    // tele_swoop — wings raised high, jaw open, body pitched back before the dive
    static final Clip TELE_SWOOP = Clip.loop(1.25f)
            .rot("arm_l", 0, 0, -10, -60, 0.6f, 0, -10, -50).rot("arm_r", 0, 0, 10, 60, 0.6f, 0, 10, 50)
            .rot("hand_l", 0, 0, 0, -20).rot("hand_r", 0, 0, 0, 20)
            .rot("neck1", 0, -20, 0, 0).rot("head", 0, -25, 0, 0).rot("jaw", 0, 30, 0, 0, 0.6f, 38, 0, 0)
            .rot("leg_l", 0, 20, 0, 0).rot("leg_r", 0, 20, 0, 0).rot("body", 0, -20, 0, 0);
    // swoop — wings swept back, body pitched down into the dive
    static final Clip SWOOP = Clip.loop(1.0f)
            .rot("arm_l", 0, 0, -45, -12).rot("arm_r", 0, 0, 45, 12)
            .rot("fore_l", 0, 0, -25, 0).rot("fore_r", 0, 0, 25, 0)
            .rot("body", 0, 25, 0, 0).rot("leg_l", 0, -40, 0, 0).rot("leg_r", 0, -40, 0, 0)
            .rot("neck1", 0, 20, 0, 0).rot("jaw", 0, 20, 0, 0);
    // tele_breath — rears up showing the belly, jaw opening
    static final Clip TELE_BREATH = Clip.loop(1.5f)
            .rot("body", 0, -28, 0, 0).rot("neck1", 0, -30, 0, 0).rot("neck2", 0, -10, 0, 0)
            .rot("head", 0, -10, 0, 0, 0.75f, -14, 0, 0).rot("jaw", 0, 14, 0, 0, 0.75f, 20, 0, 0)
            .rot("arm_l", 0, 0, 0, -30, 0.75f, 0, 0, -10).rot("arm_r", 0, 0, 0, 30, 0.75f, 0, 0, 10)
            .rot("leg_l", 0, 30, 0, 0).rot("leg_r", 0, 30, 0, 0);
    // breath — neck extended, jaw open, wings rocking
    static final Clip BREATH = Clip.loop(1.0f)
            .rot("body", 0, -8, 0, 0).rot("neck1", 0, 32, 0, 0).rot("neck2", 0, 6, 0, 0)
            .rot("head", 0, -12, 0, 0).rot("jaw", 0, 38, 0, 0, 0.5f, 34, 0, 0)
            .rot("arm_l", 0, 0, 0, -25, 0.5f, 0, 0, 15).rot("arm_r", 0, 0, 0, 25, 0.5f, 0, 0, -15)
            .rot("leg_l", 0, 40, 0, 0).rot("leg_r", 0, 40, 0, 0);
    // roar — neck lifts, maw wide
    static final Clip ROAR = Clip.once(1.2f)
            .rot("neck1", 0, 0, 0, 0, 0.3f, -15, 0, 0, 1.0f, -12, 0, 0, 1.2f, 0, 0, 0)
            .rot("jaw", 0, 0, 0, 0, 0.3f, 35, 0, 0, 1.0f, 30, 0, 0, 1.2f, 0, 0, 0);
    // bite — quick snap
    static final Clip BITE = Clip.once(0.5f)
            .rot("neck1", 0, 0, 0, 0, 0.15f, 25, 0, 0, 0.5f, 0, 0, 0)
            .rot("jaw", 0, 0, 0, 0, 0.1f, 35, 0, 0, 0.25f, 0, 0, 0);

    @Override
    public void setupAnim(WyvernState s) {
        super.setupAnim(s);
        // Ticks at 20 per second become seconds, the clock for the time-driven loops.
        float t = s.ageInTicks / 20f;
        boolean fly = s.flagA;
        int st = s.stage;

        float air = fly ? 1f : 0f, gnd = 1f - air;
        // Walk weight saturates at 1. A speed of 0.2 gives walk 0.5 and idle 0.5, and 0.4 or more
        // gives walk 1 and idle 0. Idle takes the rest so the pair sums to gnd, and both are 0 in
        // flight.
        float walk = Math.min(1f, s.walkAnimationSpeed * 2.5f) * gnd, idle = gnd - walk;
        // FOLD takes the full ground weight, not the idle share, so the wings stay folded under
        // both idle and walk.
        play(FOLD, t, gnd);
        play(IDLE, t, idle);
        // WALK is clocked by walkAnimationPos, not time, so the stride advances with distance
        // covered and holds when the wyvern stops.
        play(WALK, s.walkAnimationPos / 9.43f * 0.8f, walk);

        if (fly) {
            // Only cruise flaps. Climb 0 gives 0.45, climb 0.1375 reaches 1, and climb -0.1125 or
            // lower gives 0, which leaves a pure glide because GLIDE takes the remainder.
            float flap = st == WyvernEntity.FLY ? Math.clamp(0.45f + s.climb * 4, 0f, 1f) : 0f;
            // Climbing quickens the beat (climb 0.1 gives 1.1), while level flight or descent
            // keeps the 0.8 floor.
            float flapSpeed = 0.8f + Math.max(0f, s.climb) * 3f;
            play(FLAP, t * flapSpeed, flap);
            play(GLIDE, t, st == WyvernEntity.FLY ? 1f - flap : 0f);
            // The windup clips run on phaseTime, the time in the current phase, rather than the
            // age clock. Stages 2 to 5 each select exactly one of these four clips at weight 1.
            play(TELE_SWOOP, s.phaseTime, st == WyvernEntity.TELE_SWOOP ? 1f : 0f);
            play(SWOOP, t, st == WyvernEntity.SWOOP ? 1f : 0f);
            play(TELE_BREATH, s.phaseTime, st == WyvernEntity.TELE_BREATH ? 1f : 0f);
            play(BREATH, t, st == WyvernEntity.BREATH ? 1f : 0f);
            // wings keep beating at half weight during the windup and breath poses
            play(FLAP, t * 1.4f, st == WyvernEntity.TELE_SWOOP || st == WyvernEntity.TELE_BREATH
                    || st == WyvernEntity.BREATH ? 0.5f : 0f);
        }

        // ROAR plays at full weight in stage 0 or 1 and at 0.3 in any other stage, so it only
        // shades the swoop and breath poses.
        play(ROAR, s.actionTime, envelope(s, WyvernEntity.ACT_ROAR, ROAR, 0.1f, 0.3f)
                * (st == WyvernEntity.FLY || st == WyvernEntity.PERCH ? 1f : 0.3f));
        play(BITE, s.actionTime, envelope(s, WyvernEntity.ACT_BITE, BITE, 0.02f, 0.2f));
        // Look-at applies on the ground and in cruise only, so the windup, swoop and breath clips
        // keep sole control of the neck and head. The weights 0.3, 0.3 and 0.4 sum to 1.
        if (!fly || st == WyvernEntity.FLY) look(s, new float[]{0.3f, 0.3f, 0.4f}, "neck1", "neck2", "head");

        float sway = s.tailSway;
        // Sway is added after every clip and the look-at, so it stacks on their yaw. The factors
        // grow toward the tip and compound down the chain: a sway of 0.2 adds 0.1, 0.14, 0.18 and
        // 0.2, turning the tip 0.62 rad relative to body.
        part("tail1").yRot += sway * 0.5f;
        part("tail2").yRot += sway * 0.7f;
        part("tail3").yRot += sway * 0.9f;
        part("tail4").yRot += sway * 1.0f;
    }
}
