/*
 * Builds and animates a stone golem model. createLayer lays out the part tree that PARTS spells
 * out as slash-separated paths. setupAnim blends seven keyframed clips with weights it works out
 * from the state each frame, then adds moss, vine and bloom adjustments on top. The clips and the
 * part() calls refer to parts by the leaf names in those paths.
 */
package com.beldalio.cosycreatures.client;

import com.beldalio.cosycreatures.MossGolemEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Stone golem with a mossy back, a tiny bloom and two hanging vines. A heavy
 * walker with plodding legs and swinging arms. It can lie dormant curled up like a
 * mossed boulder, sit, slam with both fists, wake up and eat.
 */
public class MossGolemModel extends ClipModel<GolemState> {

    /**
     * Each entry is a path from the root, listed parent before child, matching the tree
     * createLayer builds. The legs sit directly under the root rather than under hips, so moving
     * hips, as WALK does, shifts the body without dragging the legs along.
     */
    static final String[] PARTS = {
            "hips", "hips/body", "hips/body/head", "hips/body/head/jaw",
            "hips/body/moss_back", "hips/body/moss_l", "hips/body/moss_r", "hips/body/bloom",
            "hips/body/vine_l", "hips/body/vine_r",
            "hips/body/arm_l", "hips/body/arm_l/fore_l", "hips/body/arm_l/fore_l/fist_l",
            "hips/body/arm_r", "hips/body/arm_r/fore_r", "hips/body/arm_r/fore_r/fist_r",
            "leg_l", "leg_l/shin_l", "leg_r", "leg_r/shin_r"};

    public MossGolemModel(ModelPart root) {
        super(root, PARTS);
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The texture is 256 by 128, and the same width and height go to LayerDefinition.create at
        // the end; uv.one returns a builder holding a single cube.
        Uv uv = new Uv(256, 128);

        PartDefinition hips = root.addOrReplaceChild("hips", CubeListBuilder.create(), PartPose.offset(0, 8, 3));

        CubeListBuilder bodyC = CubeListBuilder.create();
        uv.box(bodyC, -9.0F, -18.0F, -8.0F, 18.0F, 17.0F, 13.0F);   // big boulder torso
        uv.box(bodyC, -7.0F, -3.0F, -5.0F, 14.0F, 5.0F, 10.0F);     // hip plinth
        // The torso pitches forward 0.42 rad about the hips, and the head (-0.35) and arms (-0.42)
        // carry opposite pitches: the head nets about 0.07 rad and the arms come to 0 relative to
        // the hips.
        PartDefinition body = hips.addOrReplaceChild("body", bodyC, PartPose.offsetAndRotation(0, 0, 0, 0.42F, 0, 0));

        CubeListBuilder headC = CubeListBuilder.create();
        uv.box(headC, -5.0F, -5.0F, -8.0F, 10.0F, 8.0F, 9.0F);
        uv.box(headC, -5.5F, -6.5F, -8.6F, 11.0F, 2.5F, 4.0F);      // lintel ridge over the eyes
        PartDefinition head = body.addOrReplaceChild("head", headC, PartPose.offsetAndRotation(0, -14, -8, -0.35F, 0, 0));
        head.addOrReplaceChild("jaw", uv.one(-4.0F, 0.0F, -7.5F, 8.0F, 3.0F, 7.5F), PartPose.offset(0, 2.5F, 0));

        // Moss: a thick slab over the back, shoulder moss, and a tiny bloom of flowers.
        body.addOrReplaceChild("moss_back", uv.one(-8.0F, -1.5F, -6.0F, 16.0F, 1.5F, 12.0F), PartPose.offset(0, -17.6F, -1.0F));
        // The shoulder pads sit at x ±8.5, just inside the torso's ±9 sides, each rolled 0.25 rad
        // in the opposite direction to the other.
        body.addOrReplaceChild("moss_l", uv.one(-3.5F, -1.2F, -3.5F, 7.0F, 1.2F, 7.0F), PartPose.offsetAndRotation(8.5F, -17.2F, -3.0F, 0, 0, 0.25F));
        body.addOrReplaceChild("moss_r", uv.one(-3.5F, -1.2F, -3.5F, 7.0F, 1.2F, 7.0F), PartPose.offsetAndRotation(-8.5F, -17.2F, -3.0F, 0, 0, -0.25F));
        CubeListBuilder bloomC = CubeListBuilder.create();
        // a little scatter of flower specks
        float[][] fl = {{-5, -2}, {-1.5F, 2}, {3, -3.5F}, {5.5F, 1.5F}, {0.5F, -5}, {-4, 3.5F}, {7.5F, -4}, {-7.5F, -3.5F}};
        // Each speck is a 2.5 cube centred on its (x, z) pair, because starting at f minus 1.25
        // with width 2.5 straddles f; for example {3, -3.5} spans x 1.75 to 4.25.
        for (float[] f : fl) {
            uv.box(bloomC, f[0] - 1.25F, -2.4F, f[1] - 1.25F, 2.5F, 2.4F, 2.5F);
        }
        // The bloom base is at -18.6 and the moss slab spans -19.1 to -17.6, so the 2.4-tall
        // specks sink 0.5 into the moss and rise 1.9 above it.
        body.addOrReplaceChild("bloom", bloomC, PartPose.offset(0, -18.6F, -1.0F));

        // Two thin vines trailing down the front of the chest.
        body.addOrReplaceChild("vine_l", uv.one(-0.6F, 0.0F, -0.6F, 1.2F, 9.0F, 1.2F), PartPose.offset(4, -6, -8.2F));
        // Both vines hang from z -8.2, which is 0.2 in front of the torso face at z -8; the left
        // vine is 9 long and the right 7.
        body.addOrReplaceChild("vine_r", uv.one(-0.6F, 0.0F, -0.6F, 1.2F, 7.0F, 1.2F), PartPose.offset(-3, -8, -8.2F));

        // The loop runs twice: s = 1 builds the _l side at positive x and s = -1 the _r side at
        // negative x, so every offset and the -0.14*s arm roll are mirrored.
        for (int s = 1; s >= -1; s -= 2) {
            String sd = s > 0 ? "_l" : "_r";
            PartDefinition arm = body.addOrReplaceChild("arm" + sd,
                    uv.one(-3.0F, -2.0F, -3.0F, 6.0F, 13.0F, 6.0F), PartPose.offsetAndRotation(12.5F * s, -14.0F, -3.0F, -0.42F, 0, -0.14F * s));
            PartDefinition fore = arm.addOrReplaceChild("fore" + sd, uv.one(-3.5F, 0.0F, -3.5F, 7.0F, 12.0F, 7.0F), PartPose.offset(0, 11, 0));
            fore.addOrReplaceChild("fist" + sd, uv.one(-4.0F, 0.0F, -4.0F, 8.0F, 6.0F, 8.0F), PartPose.offset(0, 11.5F, 0));

            // Legs attach to the root at (±5, 8, 4), level with the hips' y of 8, and not to hips
            // or body.
            PartDefinition leg = root.addOrReplaceChild("leg" + sd,
                    uv.one(-3.0F, 0.0F, -3.0F, 6.0F, 8.0F, 6.0F), PartPose.offset(5 * s, 8, 4));
            CubeListBuilder shin = CubeListBuilder.create();
            uv.box(shin, -3.5F, 0.0F, -3.5F, 7.0F, 6.0F, 7.0F);
            uv.box(shin, -4.0F, 6.0F, -5.0F, 8.0F, 2.0F, 9.0F);      // wide footpad: it plods
            leg.addOrReplaceChild("shin" + sd, shin, PartPose.offset(0, 8, 0));
        }

        return LayerDefinition.create(mesh, uv.w, uv.h);
    }

    /**
     * IDLE loops over 5 time units, which are seconds because setupAnim feeds it ageInTicks / 20;
     * the arms and vines carry opposite-signed values left to right.
     */
    static final Clip IDLE = Clip.loop(5.0F)
            .pos("body", 0, 0, 0, 0, 2.5F, 0, -0.4F, 0)
            .rot("head", 0, 0, 0, 0, 1.5F, 4, 8, 0, 3.2F, -2, -6, 0)
            .rot("arm_l", 0, 0, 0, -2, 2.5F, 0, 0, -4)
            .rot("arm_r", 0, 0, 0, 2, 2.5F, 0, 0, 4)
            .rot("vine_l", 0, 4, 0, 3, 2.5F, -4, 0, -3)
            .rot("vine_r", 0, -3, 0, -2, 2.5F, 3, 0, 3);
    // walk: a slow heavy step, the body keeping a passing tilt, the fists swinging
    static final Clip WALK = Clip.loop(1.0F)
            .rot("leg_l", 0, 22, 0, 0, 0.5F, -22, 0, 0)
            .rot("leg_r", 0, -22, 0, 0, 0.5F, 22, 0, 0)
            .rot("shin_l", 0, 0, 0, 0, 0.25F, 0, 0, 0, 0.6F, 25, 0, 0, 0.85F, 10, 0, 0)
            .rot("shin_r", 0.5F, 0, 0, 0, 0.75F, 0, 0, 0, 0.1F, 25, 0, 0, 0.35F, 10, 0, 0)
            .rot("arm_l", 0, -20, 0, 0, 0.5F, 20, 0, 0)
            .rot("arm_r", 0, 20, 0, 0, 0.5F, -20, 0, 0)
            .rot("fore_l", 0, -6, 0, 0, 0.5F, 10, 0, 0)
            .rot("fore_r", 0, 10, 0, 0, 0.5F, -6, 0, 0)
            .rot("body", 0, 0, 0, 4, 0.5F, 0, 0, -4)
            .pos("hips", 0, 0, 0, 0, 0.25F, 0, -0.8F, 0, 0.5F, 0, 0, 0, 0.75F, 0, -0.8F, 0)
            .rot("head", 0, 0, 0, -3, 0.5F, 0, 0, 3);
    static final Clip DORMANT = Clip.loop(8.0F)   // curled boulder, head tucked in
            .pos("hips", 0, 0, 6.5F, -1)
            .rot("body", 0, 38, 0, 0).rot("head", 0, 22, 0, 0)
            .rot("arm_l", 0, -38, 0, -14).rot("arm_r", 0, -38, 0, 14)
            .rot("fore_l", 0, -50, 0, 0).rot("fore_r", 0, -50, 0, 0)
            .rot("leg_l", 0, -80, -12, 0).rot("leg_r", 0, -80, 12, 0)
            .rot("shin_l", 0, 80, 0, 0).rot("shin_r", 0, 80, 0, 0)
            .pos("leg_l", 0, 0, 5, -1).pos("leg_r", 0, 0, 5, -1);
    // sit: settled back on its haunches like a stone bench
    static final Clip SIT = Clip.loop(4.0F)
            .pos("hips", 0, 0, 5.5F, 0)
            .rot("body", 0, -6, 0, 0)
            .rot("leg_l", 0, -80, -15, 0).rot("leg_r", 0, -80, 15, 0)
            .rot("shin_l", 0, 70, 0, 0).rot("shin_r", 0, 70, 0, 0)
            .pos("leg_l", 0, 0, 5, -1).pos("leg_r", 0, 0, 5, -1)
            .rot("arm_l", 0, -15, 0, -8).rot("arm_r", 0, -15, 0, 8);
    /**
     * The three once-clips are chosen by action id in setupAnim: 0 is SLAM, 1 is WAKE and 2 is
     * EAT.
     */
    static final Clip SLAM = Clip.once(0.9F)
            .rot("arm_l", 0, 0, 0, 0, 0.30F, -160, 0, -10, 0.45F, -20, 0, 0, 0.90F, 0, 0, 0)
            .rot("arm_r", 0, 0, 0, 0, 0.30F, -160, 0, 10, 0.45F, -20, 0, 0, 0.90F, 0, 0, 0)
            .rot("fore_l", 0, 0, 0, 0, 0.30F, -20, 0, 0, 0.45F, 0, 0, 0)
            .rot("fore_r", 0, 0, 0, 0, 0.30F, -20, 0, 0, 0.45F, 0, 0, 0)
            .rot("body", 0, 0, 0, 0, 0.30F, -14, 0, 0, 0.45F, 18, 0, 0, 0.90F, 0, 0, 0)
            .rot("jaw", 0, 0, 0, 0, 0.30F, 20, 0, 0, 0.60F, 0, 0, 0);
    // wake: the head lifts and the jaw opens, arms bracing
    static final Clip WAKE = Clip.once(2.0F)
            .rot("head", 0, 0, 0, 0, 0.9F, -30, 0, 0, 1.6F, 0, 0, 0)
            .rot("jaw", 0, 0, 0, 0, 0.9F, 28, 0, 0, 1.4F, 0, 0, 0)
            .rot("arm_l", 0, 0, 0, 0, 1.0F, -25, 0, -35, 1.8F, 0, 0, 0)
            .rot("arm_r", 0, 0, 0, 0, 1.0F, -25, 0, 35, 1.8F, 0, 0, 0);
    // eat: right hand up to the jaw, the mouth opens for it
    static final Clip EAT = Clip.once(1.4F)
            .rot("arm_r", 0, 0, 0, 0, 0.35F, -95, 25, 0, 1.0F, -90, 25, 0, 1.4F, 0, 0, 0)
            .rot("fore_r", 0, 0, 0, 0, 0.35F, -70, 0, 0, 1.0F, -70, 0, 0, 1.4F, 0, 0, 0)
            .rot("jaw", 0.35F, 0, 0, 0, 0.5F, 18, 0, 0, 0.65F, 0, 0, 0, 0.8F, 18, 0, 0, 0.95F, 0, 0, 0)
            .rot("head", 0, 0, 0, 0, 0.4F, 10, 0, 0, 1.2F, 0, 0, 0);

    @Override
    public void setupAnim(GolemState s) {
        super.setupAnim(s);
        // This converts ticks to seconds at 20 ticks per second and is the time base for the
        // looping clips; the once-clips run on actionTime instead.
        float t = s.ageInTicks / 20.0F;
        float dormant = s.flagA ? 1.0F : 0.0F;
        // This applies only during the first 1.6 of the 2.0-long WAKE clip, as dormant eases from
        // 1 - smooth(0) toward 1 - smooth(1); max keeps a set dormant flag at full weight.
        if (s.action == MossGolemEntity.ACT_WAKE && s.actionTime >= 0.0F && s.actionTime < 1.6F) {
            dormant = Math.max(dormant, 1.0F - smooth(s.actionTime / 1.6F));   // dormancy fades out while waking
        }
        // Sitting yields to dormancy: at dormant 0.25 a sitting golem gets a sit weight of 0.75.
        float sit = s.flagC ? 1.0F - dormant : 0.0F;
        // Walk speed saturates at 0.4, since 0.4 × 2.5 = 1; for example, speed 0.2 with no
        // dormancy or sitting gives move 0.5.
        float move = Math.min(1.0F, s.walkAnimationSpeed * 2.5F) * (1.0F - dormant) * (1.0F - sit);

        // IDLE takes whatever walking and dormancy leave, so move 0.5 with dormant 0 gives IDLE a
        // weight of 0.5.
        play(IDLE, t, (1.0F - move) * (1.0F - dormant));
        // WALK clip time advances 0.9 / 9.43 ≈ 0.095 per unit of walkAnimationPos, so one 1.0-long
        // loop spans about 10.5 units.
        play(WALK, s.walkAnimationPos / 9.43F * 0.9F, move);
        play(DORMANT, t, dormant);
        play(SIT, t, sit);
        // Each action clip is timed by actionTime and has its own pair of envelope numbers.
        play(SLAM, s.actionTime, envelope(s, MossGolemEntity.ACT_SLAM, SLAM, 0.05F, 0.25F));
        play(WAKE, s.actionTime, envelope(s, MossGolemEntity.ACT_WAKE, WAKE, 0.1F, 0.4F));
        play(EAT, s.actionTime, envelope(s, MossGolemEntity.ACT_EAT, EAT, 0.1F, 0.3F));

        // The head tracks only while dormancy is under half, so a curled or just-waking golem
        // keeps its head tucked.
        if (dormant < 0.5F) {
            look(s, new float[]{1.0F}, "head");
        }
        // moss and vines sway with the body; the vines drag back with speed
        float sway = s.tailSway * 0.4F + s.lean;
        // These adjustments add onto the rotations left by the clips and look above, so they must
        // come last. moss_back takes 0.3 of the sway and the shoulder pads take 0.5.
        part("moss_back").zRot += sway * 0.3F;
        // The shoulder pads also wobble in opposite directions by up to 0.02 rad, with a sine
        // period of 2π / 0.05 ≈ 126 ticks.
        part("moss_l").zRot += sway * 0.5F + Mth.sin(s.ageInTicks * 0.05F) * 0.02F;
        part("moss_r").zRot += sway * 0.5F - Mth.sin(s.ageInTicks * 0.05F) * 0.02F;
        part("vine_l").zRot += s.tailSway * 0.8F;
        part("vine_r").zRot += s.tailSway * 0.8F;
        // Vines pitch by -3 rad per unit of speed; for example, speed 0.1 gives -0.3.
        part("vine_l").xRot += -s.speed * 3.0F;
        part("vine_r").xRot += -s.speed * 3.0F;
        // The bloom is reassigned every frame, so it shows only while flagB is set.
        part("bloom").visible = s.flagB;
    }
}
