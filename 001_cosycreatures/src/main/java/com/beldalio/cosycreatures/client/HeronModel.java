/*
 * Defines a heron's part hierarchy and keyframe clips, then blends those clips into a pose every
 * frame. createLayer builds the mesh: a body carrying a three-segment neck, head, beak, wings and
 * tail, with the legs hung from the root. PARTS gives each part's path and goes to the superclass
 * along with the baked root. setupAnim turns HeronState flags and timers into clip weights, adds
 * head tracking on the ground, then edits the tail and fish directly.
 */
package com.beldalio.cosycreatures.client;

import com.beldalio.cosycreatures.HeronEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public class HeronModel extends ClipModel<HeronState> {
    static final float HALF_PI = 1.5707963267948966f;
    /**
     * Each entry is a slash-separated path from the root to one of the 19 parts built in
     * createLayer, following the same nesting, so a part added or renamed there needs its path
     * changed here too.
     */
    static final String[] PARTS = {
            "body", "body/neck1", "body/neck1/neck2", "body/neck1/neck2/neck3",
            "body/neck1/neck2/neck3/head",
            "body/neck1/neck2/neck3/head/beak",
            "body/neck1/neck2/neck3/head/beak/lower_beak",
            "body/neck1/neck2/neck3/head/beak/fish",
            "body/wing_l", "body/wing_l/tip_l", "body/wing_r",
            "body/wing_r/tip_r", "body/tail",
            "leg_l", "leg_l/shank_l", "leg_l/shank_l/foot_l",
            "leg_r", "leg_r/shank_r", "leg_r/shank_r/foot_r"};

    public HeronModel(ModelPart root) {
        super(root, PARTS);
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        Uv u = new Uv(64, 64);

        PartDefinition body = root.addOrReplaceChild("body",
                u.one(-2.5f, -3f, -5f, 5f, 5.5f, 10f),
                PartPose.offsetAndRotation(0f, 7.5f, 1f, -0.3f, 0f, 0f));

        // S-curve neck
        PartDefinition n1 = body.addOrReplaceChild("neck1",
                u.one(-1f, -4.5f, -1f, 2f, 4.5f, 2f),
                PartPose.offsetAndRotation(0f, -2.2f, -4.2f, 0.5f, 0f, 0f));
        // Each neck segment sits 4.3 units up its 4.5-tall parent, just inside its top, and the
        // alternating x rotations 0.5, -1.1 and 0.9 radians bend the chain into the S.
        PartDefinition n2 = n1.addOrReplaceChild("neck2",
                u.one(-0.9f, -4.5f, -0.9f, 1.8f, 4.5f, 1.8f),
                PartPose.offsetAndRotation(0f, -4.3f, 0f, -1.1f, 0f, 0f));
        PartDefinition n3 = n2.addOrReplaceChild("neck3",
                u.one(-0.85f, -4f, -0.85f, 1.7f, 4f, 1.7f),
                PartPose.offsetAndRotation(0f, -4.3f, 0f, 0.9f, 0f, 0f));

        // One builder holds both head boxes: the head block, then a thin box running 4 units
        // toward positive z, away from the beak.
        CubeListBuilder hb = CubeListBuilder.create();
        u.box(hb, -1.3f, -2.2f, -2.6f, 2.6f, 2.6f, 3.6f); // head
        u.box(hb, -0.25f, -1.9f, 0.8f, 0.5f, 0.5f, 4f);
        PartDefinition head = n3.addOrReplaceChild("head", hb,
                PartPose.offset(0f, -3.8f, 0f));
        // The beak points toward negative z, and lower_beak and fish are its children, so both
        // follow it when the beak moves.
        PartDefinition beak = head.addOrReplaceChild("beak",
                u.one(-0.5f, -0.45f, -6f, 1f, 0.9f, 6f),
                PartPose.offset(0f, -0.9f, -2.4f));
        beak.addOrReplaceChild("lower_beak",
                u.one(-0.45f, 0f, -5.6f, 0.9f, 0.45f, 5.6f),
                PartPose.offset(0f, 0.45f, 0f));
        beak.addOrReplaceChild("fish",
                u.one(-2.6f, -0.65f, -0.45f, 5.2f, 1.3f, 0.9f),
                PartPose.offset(0f, 0.3f, -4.6f));

        // Runs twice, with side 1 for the left parts and then -1 for the right, and mirrors the
        // box start, the x offset and the y and tip z rotations.
        for (int side = 1; side >= -1; side -= 2) {
            String s = side > 0 ? "_l" : "_r";
            PartDefinition w = body.addOrReplaceChild("wing" + s,
                    u.one(side > 0 ? 0f : -7f, -0.4f, 0f, 7f, 0.8f, 5f),
                    PartPose.offsetAndRotation(2.3f * side, -2.4f, -3.6f,
                            -HALF_PI, -HALF_PI * side, 0f));
            // The tip is offset 6.8 units along the 7-wide wing, so it joins near the wing's outer
            // edge.
            w.addOrReplaceChild("tip" + s,
                    u.one(side > 0 ? 0f : -6f, -0.3f, 0f, 6f, 0.6f, 4.5f),
                    PartPose.offsetAndRotation(6.8f * side, 0.45f, 0.2f, 0f, 0f,
                            3.0473452f * side));
        }
        body.addOrReplaceChild("tail",
                u.one(-1.8f, -0.5f, 0f, 3.6f, 1f, 3.5f),
                PartPose.offsetAndRotation(0f, -1.5f, 4.8f, 0.35f, 0f, 0f));

        // The legs are root children, not body children, so body offsets and rotations in WALK,
        // STALK and FLY leave them in place.
        for (int side = 1; side >= -1; side -= 2) {
            String s = side > 0 ? "_l" : "_r";
            PartDefinition leg = root.addOrReplaceChild("leg" + s,
                    u.one(-0.6f, -1f, -0.6f, 1.2f, 6f, 1.2f),
                    PartPose.offset(1.2f * side, 10f, 1f));
            // Each offset matches the segment above: the shank starts at the leg box's lower end
            // (y 5) and the foot at the shank's 8.5 end.
            PartDefinition shank = leg.addOrReplaceChild("shank" + s,
                    u.one(-0.4f, 0f, -0.4f, 0.8f, 8.5f, 0.8f),
                    PartPose.offset(0f, 5f, 0f));
            shank.addOrReplaceChild("foot" + s,
                    u.one(-1.2f, 0f, -2.6f, 2.4f, 0.5f, 3.6f),
                    PartPose.offset(0f, 8.5f, 0f));
        }
        return LayerDefinition.create(mesh, u.w, u.h);
    }

    // idle: slow 6s neck and head sway
    static final Clip IDLE = Clip.loop(6f)
            .rot("neck3", 0, 0, 0, 0, 3, 4, 0, 0)
            .rot("head", 0, 0, 0, 0, 1.5f, 0, 10, 0, 3, -3, 0, 0, 4.5f, 0, -10, 0);

    /**
     * Track arguments come in groups of four, a key time then three values, and the right side
     * repeats the left values shifted by 0.5 s, half the loop, so the legs alternate.
     */
    static final Clip WALK = Clip.loop(1f)
            // left leg strides
            .rot("leg_l", 0, 22, 0, 0, 0.25f, -12, 0, 0, 0.5f, -28, 0, 0, 0.75f, 0, 0, 0)
            .rot("shank_l", 0, 10, 0, 0, 0.2f, 70, 0, 0, 0.45f, 0, 0, 0, 0.75f, 0, 0, 0)
            .rot("foot_l", 0, -10, 0, 0, 0.2f, -45, 0, 0, 0.45f, 0, 0, 0)
            // right leg, opposite phase
            .rot("leg_r", 0.5f, 22, 0, 0, 0.75f, -12, 0, 0, 0, -28, 0, 0, 0.25f, 0, 0, 0)
            .rot("shank_r", 0.5f, 10, 0, 0, 0.7f, 70, 0, 0, 0.95f, 0, 0, 0, 0.25f, 0, 0, 0)
            .rot("foot_r", 0.5f, -10, 0, 0, 0.7f, -45, 0, 0, 0.95f, 0, 0, 0)
            // body bob + neck counter-nod
            .pos("body", 0, 0, 0, 0, 0.25f, 0, -0.4f, 0, 0.5f, 0, 0, 0, 0.75f, 0, -0.4f, 0)
            .rot("neck2", 0, 6, 0, 0, 0.25f, -6, 0, 0, 0.5f, 6, 0, 0, 0.75f, -6, 0, 0)
            .rot("neck3", 0, -5, 0, 0, 0.25f, 5, 0, 0, 0.5f, -5, 0, 0, 0.75f, 5, 0, 0);

    /**
     * Single-key tracks hold a fixed pose, and only neck2 and neck3 shift, between keys at 0 and 2
     * s.
     */
    static final Clip STALK = Clip.loop(4f)
            .pos("body", 0, 0, 1.2f, -0.5f)
            .rot("body", 0, 10, 0, 0)
            .rot("neck1", 0, 30, 0, 0)
            .rot("neck2", 0, -12, 0, 0, 2, -14, 0, 0)
            .rot("neck3", 0, 18, 0, 0, 2, 20, 0, 0)
            .rot("head", 0, 15, 0, 0)
            .rot("shank_l", 0, 14, 0, 0).rot("shank_r", 0, 14, 0, 0)
            .rot("leg_l", 0, -10, 0, 0).rot("leg_r", 0, -10, 0, 0);

    /**
     * Body, neck and head peak at 0.12 s, hold near the peak until 0.4 s and return to 0 by 0.9 s,
     * while lower_beak opens at 0.08 s and closes by 0.2 s.
     */
    static final Clip STRIKE = Clip.once(0.9f)
            .rot("body", 0, 0, 0, 0, 0.12f, 22, 0, 0, 0.4f, 20, 0, 0, 0.9f, 0, 0, 0)
            .rot("neck1", 0, 0, 0, 0, 0.12f, 30, 0, 0, 0.4f, 28, 0, 0, 0.9f, 0, 0, 0)
            .rot("neck2", 0, 0, 0, 0, 0.12f, 60, 0, 0, 0.4f, 58, 0, 0, 0.9f, 0, 0, 0)
            .rot("neck3", 0, 0, 0, 0, 0.12f, -10, 0, 0, 0.4f, -8, 0, 0, 0.9f, 0, 0, 0)
            .rot("head", 0, 0, 0, 0, 0.12f, 45, 0, 0, 0.4f, 40, 0, 0, 0.9f, 0, 0, 0)
            .rot("lower_beak", 0, 0, 0, 0, 0.08f, 20, 0, 0, 0.2f, 0, 0, 0);

    // flight: 0.8s wing flap loop, legs extended back
    static final Clip FLY = Clip.loop(0.8f)
            .rot("body", 0, 18, 0, 0)
            .rot("wing_l", 0, 90, 90, -40, 0.4f, 90, 90, 35)
            .rot("wing_r", 0, 90, -90, 40, 0.4f, 90, -90, -35)
            .rot("tip_l", 0, 0, 0, -185, 0.25f, 0, 0, -210, 0.55f, 0, 0, -155)
            .rot("tip_r", 0, 0, 0, 185, 0.25f, 0, 0, 210, 0.55f, 0, 0, 155)
            .rot("leg_l", 0, 75, 0, 0).rot("leg_r", 0, 75, 0, 0)
            .rot("neck2", 0, -15, 0, 0).rot("neck1", 0, -10, 0, 0)
            .pos("body", 0, 0, -0.6f, 0, 0.4f, 0, 0.6f, 0);

    // launch: 0.5s once, shank bend + neck tuck
    static final Clip TAKEOFF = Clip.once(0.5f)
            .rot("shank_l", 0, 0, 0, 0, 0.15f, 30, 0, 0, 0.5f, 0, 0, 0)
            .rot("shank_r", 0, 0, 0, 0, 0.15f, 30, 0, 0, 0.5f, 0, 0, 0)
            .rot("neck1", 0, 0, 0, 0, 0.15f, -20, 0, 0, 0.5f, 0, 0, 0);

    @Override
    public void setupAnim(HeronState s) {
        super.setupAnim(s);
        // flagA gates FLY, flagB gates STALK and flagC shows the fish.
        boolean fly = s.flagA;
        // Walk weight is 0 in flight, otherwise speed times 2.5 capped at 1: a speed of 0.2 gives
        // 0.5, and any speed from 0.4 up gives 1.
        float w = fly ? 0 : Math.min(1f, s.walkAnimationSpeed * 2.5f);
        float st = s.flagB && !fly ? 1f : 0f;   // stalk only on land
        // Idle takes what walking and stalking leave, so w 0.5 gives it 0.5. Dividing ticks by 20
        // gives seconds.
        play(IDLE, s.ageInTicks / 20f, (1 - w) * (1 - st));
        // Walk time follows walkAnimationPos, not the clock, so the stride advances with movement.
        play(WALK, s.walkAnimationPos / 9.43f * 1.3f, w);
        play(STALK, s.ageInTicks / 20f, st);
        play(FLY, s.ageInTicks / 20f, fly ? 1 : 0);
        // Both one-shot clips run on actionTime, and envelope supplies their weights with slots 0
        // and 2.
        play(STRIKE, s.actionTime, envelope(s, HeronEntity.ACT_STRIKE, STRIKE, 0.03f, 0.30f));
        play(TAKEOFF, s.actionTime, envelope(s, HeronEntity.ACT_TAKEOFF, TAKEOFF, 0.02f, 0.10f));

        // head tracking only when grounded and not stalking
        if (!fly && st == 0) look(s, new float[]{0.2f, 0.3f, 0.5f}, "neck2", "neck3", "head");

        // Adds onto the tail pose after the clips: a 0.03 sine swing with a period of about 90
        // ticks (2π/0.07), plus tailSway, scaled by 0.2 on x and unscaled on y.
        part("tail").xRot += Mth.sin(s.ageInTicks * 0.07f) * 0.03f + s.tailSway * 0.2f;
        part("tail").yRot += s.tailSway;
        part("fish").visible = s.flagC;
    }
}
