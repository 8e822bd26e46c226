/*
 * Builds the stag mesh and blends its clips each frame. createLayer registers the body, neck,
 * head, mirrored antler chains, tail and two-piece legs under the paths listed in PARTS. setupAnim
 * runs the parent pose and weights idle, walk, gallop and alert by movement. It then layers graze,
 * bellow and startle, adds head tracking and small state-driven motions, and shows antler pieces
 * by growth stage.
 */
package com.beldalio.cosycreatures.client;

import com.beldalio.cosycreatures.StagEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/** Stag: long neck, staged antlers, two-piece legs with hooves. */
public class StagModel extends ClipModel<StagState> {

    /**
     * Paths follow the parent chain in createLayer. The legs hang from the root, not from body,
     * and every antler piece sits under the head.
     */
    static final String[] PARTS = {
            "body", "body/neck", "body/neck/head", "body/neck/head/jaw",
            "body/neck/head/ear_l", "body/neck/head/ear_r",
            "body/neck/head/antler_l", "body/neck/head/antler_l/brow_l",
            "body/neck/head/antler_l/beam_l", "body/neck/head/antler_l/beam_l/crown_l",
            "body/neck/head/antler_r", "body/neck/head/antler_r/brow_r",
            "body/neck/head/antler_r/beam_r", "body/neck/head/antler_r/beam_r/crown_r",
            "body/tail",
            "leg_fl", "leg_fl/shin_fl", "leg_fr", "leg_fr/shin_fr",
            "leg_hl", "leg_hl/shin_hl", "leg_hr", "leg_hr/shin_hr",
    };

    public StagModel(ModelPart root) {
        super(root, PARTS);
    }

    /**
     * Body, neck, head with jaw and ears, antlers, tail and two-piece legs. Antler stages are
     * applied in setupAnim (0 none, 1 stubs, 2 brow and beam, 3 crowns).
     */
    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        Uv uv = new Uv(128, 128);

        CubeListBuilder bodyC = CubeListBuilder.create();
        uv.box(bodyC, -5f, -4f, -11, 10, 9, 10);
        uv.box(bodyC, -4.5f, -3.6f, -1f, 9, 8.5f, 12.5f); // broadened barrel
        uv.box(bodyC, -3f, -5f, -10, 6, 1.5f, 7);         // shoulder ridge
        PartDefinition body = root.addOrReplaceChild("body", bodyC, PartPose.offset(0, 8f, 0));

        // Neck with a deeper front section below the head.
        CubeListBuilder neckC = CubeListBuilder.create();
        uv.box(neckC, -2.5f, -11f, -3f, 5, 12, 6);
        uv.box(neckC, -3f, -8f, -3.9f, 6, 8.5f, 3);
        // Pitched 0.45 rad. Its box spans y -11 to 1, so the head's -11 offset puts the head at
        // the neck's top end.
        PartDefinition neck = body.addOrReplaceChild("neck", neckC,
                PartPose.offsetAndRotation(0, -2f, -9.0f, 0.45f, 0, 0));

        CubeListBuilder headC = CubeListBuilder.create();
        uv.box(headC, -3f, -3.5f, -4.5f, 6, 6, 7.5f);
        uv.box(headC, -2f, -1.5f, -9.5f, 4, 4, 5.2f);
        // The head's -0.2 pitch partly cancels the neck's 0.45, leaving a net rest tilt of 0.25
        // rad.
        PartDefinition head = neck.addOrReplaceChild("head", headC,
                PartPose.offsetAndRotation(0, -11, 0, -0.2f, 0, 0));
        head.addOrReplaceChild("jaw", uv.one(-1.5f, 0, -5, 3, 1.2f, 5), PartPose.offset(0, 2f, -4.5f));
        head.addOrReplaceChild("ear_l", uv.one(0, -1, -0.5f, 4, 2, 1), PartPose.offsetAndRotation(2.6f, -2.8f, 0.8f, 0, -0.25f, -0.35f));
        head.addOrReplaceChild("ear_r", uv.one(-4, -1, -0.5f, 4, 2, 1), PartPose.offsetAndRotation(-2.6f, -2.8f, 0.8f, 0, 0.25f, 0.35f));

        // Antlers, mirrored per side: a base stub, a forward brow tine, a main beam with a
        // tine, and a crown with forward and outward tines.
        for (int side = 1; side >= -1; side -= 2) {
            // The loop runs for side 1, then -1. side multiplies each x offset and z rotation to
            // mirror the chain, and positive x is named _l.
            String s = side > 0 ? "_l" : "_r";
            PartDefinition antler = head.addOrReplaceChild("antler" + s,
                    uv.one(-0.5f, -6, -0.5f, 1, 6, 1),
                    PartPose.offsetAndRotation(1.8f * side, -3.3f, 0, -0.35f, 0, 0.42f * side));
            // Brow tine reaching forward near the base.
            antler.addOrReplaceChild("brow" + s, uv.one(-0.4f, -0.4f, -3.6f, 0.8f, 0.8f, 3.6f),
                    PartPose.offsetAndRotation(0, -1.6f, 0, 0.35f, 0, 0));
            CubeListBuilder beamC = CubeListBuilder.create();
            uv.box(beamC, -0.45f, -6, -0.45f, 0.9f, 6, 0.9f);
            uv.box(beamC, -0.35f, -2.2f, -3.1f, 0.7f, 0.7f, 3f);
            // Beam and crown each attach 5.6 up their parent's 6-tall column, near its tip, so
            // every stage stacks on the previous one.
            PartDefinition beam = antler.addOrReplaceChild("beam" + s, beamC,
                    PartPose.offsetAndRotation(0, -5.6f, 0, -0.3f, 0, 0.16f * side));
            // Crown at the tip of the main beam.
            CubeListBuilder crownC = CubeListBuilder.create();
            uv.box(crownC, -0.35f, -3.4f, -0.35f, 0.7f, 3.4f, 0.7f);
            uv.box(crownC, -0.35f, -2.8f, -2.6f, 0.7f, 0.7f, 2.6f);
            // On the left the tine runs from x 0 toward +x, and on the right it spans -2.6 to 0,
            // so both tines point away from the head.
            uv.box(crownC, side > 0 ? 0 : -2.6f, -2.3f, -0.35f, 2.6f, 0.7f, 0.7f);
            beam.addOrReplaceChild("crown" + s, crownC,
                    PartPose.offsetAndRotation(0, -5.6f, 0, -0.15f, 0, 0.1f * side));
        }
        body.addOrReplaceChild("tail", uv.one(-1.5f, 0, -0.5f, 3, 5, 1.6f),
                PartPose.offsetAndRotation(0, -3.4f, 11f, 0.3f, 0, 0));

        for (int side = 1; side >= -1; side -= 2) {
            // No underscore here, giving names such as leg_fl and shin_fl to match PARTS.
            String s = side > 0 ? "l" : "r";
            PartDefinition front = root.addOrReplaceChild("leg_f" + s,
                    uv.one(-1.5f, -1f, -1.75f, 3, 7, 3.5f), PartPose.offset(3 * side, 11f, -8.0f));
            CubeListBuilder shin = CubeListBuilder.create();
            uv.box(shin, -1, 0, -1, 2, 6, 2);
            uv.box(shin, -1.2f, 6.0f, -1.4f, 2.4f, 1, 2.6f);
            // The shin pivot is at the thigh box's bottom (y -1 to 6). The second shin box is a
            // slightly wider hoof at y 6 to 7.
            front.addOrReplaceChild("shin_f" + s, shin, PartPose.offset(0, 6f, 0));
            PartDefinition hind = root.addOrReplaceChild("leg_h" + s,
                    uv.one(-1.75f, -2.5f, -2.5f, 3.5f, 8.5f, 4.5f), PartPose.offset(3 * side, 11f, 8.0f));
            CubeListBuilder hshin = CubeListBuilder.create();
            uv.box(hshin, -1, 0, -1, 2, 6, 2);
            uv.box(hshin, -1.2f, 6.0f, -1.4f, 2.4f, 1, 2.6f);
            hind.addOrReplaceChild("shin_h" + s, hshin, PartPose.offset(0, 6f, 1f));
        }
        return LayerDefinition.create(mesh, uv.w, uv.h);
    }

    static final Clip IDLE = Clip.loop(4f)
            .rot("neck", 0, 0, 0, 0, 2f, -2.5f, 0, 0)
            .rot("head", 0, 0, 0, 0, 2f, 2f, 0, 0)
            .pos("body", 0, 0, 0, 0, 2f, 0, -0.15f, 0);
    static final Clip WALK = Gait.walk(22, 40, 0.40f, 3f, 0.50f);
    static final Clip RUN = Gait.gallop(38, 60, 1.0f, 7f, 0.90f);
    /** Head down to graze, jaw chewing. */
    static final Clip GRAZE = Clip.loop(1.2f)
            .rot("body", 0, 6f, 0, 0)
            .rot("neck", 0, 84f, 0, 0)
            .rot("head", 0, -12f, 0, 0, 0.6f, -8f, 0, 0)
            .rot("jaw", 0, 0, 0, 0, 0.3f, 12f, 0, 0, 0.6f, 0, 0, 0, 0.9f, 10f, 0, 0)
            .rot("leg_fl", 0, -6f, 0, 0).rot("leg_fr", 0, -6f, 0, 0)
            .rot("ear_l", 0, 0, 0, -15f).rot("ear_r", 0, 0, 0, 15f);
    /** Head raised, jaw wide, ears turned. */
    static final Clip BELLOW = Clip.once(2.4f)
            .rot("neck", 0, 0, 0, 0, 0.35f, -28f, 0, 0, 1.8f, -30f, 0, 0, 2.4f, 0, 0, 0)
            .rot("head", 0, 0, 0, 0, 0.4f, -38f, 0, 0, 1.8f, -40f, 0, 0, 2.4f, 0, 0, 0)
            .rot("jaw", 0, 0, 0, 0, 0.45f, 3f, 0, 0, 0.7f, 28f, 0, 0, 1.5f, 26f, 0, 0, 1.9f, 0, 0, 0)
            .rot("ear_l", 0, 0, 0, 0, 0.5f, 0, 0, 30f, 1.8f, 0, 0, 30f, 2.4f, 0, 0, 0)
            .rot("ear_r", 0, 0, 0, 0, 0.5f, 0, 0, -30f, 1.8f, 0, 0, -30f, 2.4f, 0, 0, 0);
    /** Startle: snap to alert, then relax. */
    static final Clip STARTLE = Clip.once(1.0f)
            .rot("neck", 0, 0, 0, 0, 0.15f, -22f, 0, 0, 0.7f, -18f, 0, 0, 1.0f, 0, 0, 0)
            .rot("head", 0, 0, 0, 0, 0.15f, -14f, 0, 0, 1.0f, 0, 0, 0)
            .rot("ear_l", 0, 0, 0, 0, 0.12f, 0, -25f, -20f, 1.0f, 0, 0, 0)
            .rot("ear_r", 0, 0, 0, 0, 0.12f, 0, 25f, 20f, 1.0f, 0, 0, 0)
            .rot("tail", 0, 0, 0, 0, 0.15f, -55f, 0, 0, 0.8f, -50f, 0, 0, 1.0f, 0, 0, 0);
    /** Standing alert pose: head up, tail half-raised. */
    static final Clip ALERT = Clip.loop(1f)
            .rot("neck", 0, -16f, 0, 0).rot("head", 0, -8f, 0, 0).rot("tail", 0, -45f, 0, 0);

    @Override
    public void setupAnim(StagState s) {
        super.setupAnim(s);
        // Turns walk distance into gait clip time. RUN advances at 0.8 of this rate.
        float cycle = s.walkAnimationPos / 9.43f;
        // A speed of 0.3 gives 0.66, and any speed from about 0.455 up gives 1.
        float move = Math.min(1f, s.walkAnimationSpeed * 2.2f);
        // Zero unless flagA is set. smooth receives 0 at speed 0.45 and 1 at 0.8.
        float run = s.flagA ? smooth((s.walkAnimationSpeed - 0.45f) / 0.35f) : 0f;

        // WALK and RUN split move by run, so together with IDLE the weights sum to 1. At speed 0.3
        // without flagA, idle gets 0.34 and walk 0.66.
        play(IDLE, s.ageInTicks / 20f, 1f - move);
        play(WALK, cycle, move * (1f - run));
        play(RUN, cycle * 0.8f, move * run);
        // flagA also adds the alert pose, fading it out as movement rises.
        play(ALERT, 0f, s.flagA ? 1f - move : 0f);
        // Actions blend over locomotion; head tracking fades out while grazing.
        play(GRAZE, s.actionTime, envelope(s, StagEntity.ACT_GRAZE, GRAZE, 0.5f, 0.5f));
        play(BELLOW, s.actionTime, envelope(s, StagEntity.ACT_BELLOW, BELLOW, 0.05f, 0.05f));
        play(STARTLE, s.actionTime, envelope(s, StagEntity.ACT_STARTLE, STARTLE, 0.05f, 0.05f));
        // Tracking fades as grazing fades in. The neck and head then take 35 and 65 percent of
        // what remains.
        float lookW = 1f - envelope(s, StagEntity.ACT_GRAZE, GRAZE, 0.5f, 0.5f);
        look(s, new float[] { 0.35f * lookW, 0.65f * lookW }, "neck", "head");

        // Tail sway from the state plus a slow bob.
        part("tail").yRot += s.tailSway;
        // Peaks at 0.04 rad with a period of about 70 ticks.
        part("tail").xRot += Mth.sin(s.ageInTicks * 0.09f) * 0.04f;
        // Ear flick and body lean from the state.
        part("ear_l").zRot += s.earFlick;
        // The right ear turns the opposite way and only 0.8 as far.
        part("ear_r").zRot -= s.earFlick * 0.8f;
        part("body").zRot += s.lean;

        int st = s.stage; // antler growth: 0 bald, 1 stubs, 2 brows, 3 crowns
        for (String side : new String[]{"_l", "_r"}) {
            // Both branches assign on every call, so a lower stage applies at once. Stage 0 hides
            // every piece, and 1 shows only the base squashed to 0.4 height. Stage 2 adds brow and
            // beam, and 3 or more adds crowns.
            part("antler" + side).visible = st >= 1;
            part("antler" + side).yScale = st == 1 ? 0.4f : 1f;
            part("brow" + side).visible = st >= 2;
            part("beam" + side).visible = st >= 2;
            part("crown" + side).visible = st >= 3;
        }
        if (s.isBaby) {
            ModelPart h = part("head");
            // Baby heads are enlarged 1.35 times on every axis.
            h.zScale = h.yScale = h.xScale = 1.35f;
        }
    }
}
