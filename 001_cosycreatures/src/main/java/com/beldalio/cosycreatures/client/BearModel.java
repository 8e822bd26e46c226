/*
 * Defines the bear's part tree and its keyframed clips, and poses the model each frame by adding
 * weighted clips together. The constructor passes PARTS to ClipModel, which resolves every path
 * once so that clips and setupAnim can reach parts by leaf name. setupAnim splits a total weight
 * of one across idle, walk and run by walk speed, and adds the angry overlay when flagA is set. It
 * then plays the active action slot with a ramped weight. Head look, tail, ear and body offsets
 * come last and sit on top of the clip pose.
 */
package com.beldalio.cosycreatures.client;

import com.beldalio.cosycreatures.BrambleBearEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

// Bear model animated by blending clips over the part tree.
//
// Part paths are relative to the model root and split on '/': the front legs
// hang from "hips", the hind legs from the root.
public class BearModel extends ClipModel<BearState> {

    /**
     * Each path must follow the children that createLayer adds, or the constructor's getChild walk
     * fails. Only the last segment is used as a key, so leaf names must stay distinct.
     */
    static final String[] PARTS = {
        "hips",
        "hips/body",
        "hips/body/head",
        "hips/body/head/jaw",
        "hips/body/head/ear_l",
        "hips/body/head/ear_r",
        "hips/body/tail",
        "hips/leg_fl",
        "hips/leg_fl/shin_fl",
        "hips/leg_fr",
        "hips/leg_fr/shin_fr",
        "leg_hl",
        "leg_hl/shin_hl",
        "leg_hr",
        "leg_hr/shin_hr",
    };

    public BearModel(ModelPart root) {
        super(root, PARTS);
    }

    // ---- geometry ---------------------------------------------------------

    public static LayerDefinition createLayer() {
        // Every offset is relative to the parent's pivot. PartPose rotations are in radians,
        // unlike the degree keys in the clips.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        Uv uv = new Uv(128, 128);

        // Root
        PartDefinition hips = root.addOrReplaceChild("hips",
                CubeListBuilder.create(), PartPose.offset(0.0f, 13.0f, 8.0f));
        // Body: barrel, shoulder hump and rump
        CubeListBuilder bodyCubes = CubeListBuilder.create();
        uv.box(bodyCubes, -7.0f, -7.0f, -12.0f, 14.0f, 13.0f, 12.0f);
        uv.box(bodyCubes, -5.0f, -9.0f, -10.0f, 10.0f, 3.0f, 8.0f);
        uv.box(bodyCubes, -6.5f, -6.0f, 0.0f, 13.0f, 12.0f, 12.0f);
        // The body's pivot sits 8 units from the hips pivot toward the head, so tilting hips
        // swings body, head and front legs about a point nearer the rear.
        PartDefinition body = hips.addOrReplaceChild("body", bodyCubes,
            PartPose.offset(0.0f, -3.0f, -8.0f));
        // Head: skull and muzzle; jaw and ears get their own pivots below.
        CubeListBuilder headCubes = CubeListBuilder.create();
        uv.box(headCubes, -5.0f, -5.0f, -7.0f, 10.0f, 9.0f, 8.0f);
        uv.box(headCubes, -3.0f, -1.0f, -12.0f, 6.0f, 5.0f, 5.5f);
        PartDefinition head = body.addOrReplaceChild("head", headCubes,
            PartPose.offset(0.0f, -2.0f, -12.0f));
        // Jaw: separate pivot so clips can open it.
        head.addOrReplaceChild("jaw", uv.one(-2.5f, 0.0f, -5.5f, 5.0f, 1.5f, 5.5f),
            PartPose.offset(0.0f, 3.0f, -6.5f));
        // Ears: small cubes on their own pivots so they can move independently.
        head.addOrReplaceChild("ear_l", uv.one(-1.25f, -2.5f, -0.75f, 2.5f, 3.0f, 1.5f),
            PartPose.offsetAndRotation(3.8f, -4.6f, -2.0f, 0.0f, 0.0f, 0.2f));
        head.addOrReplaceChild("ear_r", uv.one(-1.25f, -2.5f, -0.75f, 2.5f, 3.0f, 1.5f),
            PartPose.offsetAndRotation(-3.8f, -4.6f, -2.0f, 0.0f, 0.0f, -0.2f));
        // Tail
        body.addOrReplaceChild("tail", uv.one(-1.5f, 0.0f, -0.5f, 3.0f, 3.0f, 2.0f),
            PartPose.offsetAndRotation(0.0f, -4.0f, 12.0f, 0.5f, 0.0f, 0.0f));
        // side is 1 and then -1, which builds the l parts at x +4.5 and the r parts at x -4.5.
        for (int side = 1; side >= -1; side -= 2) {
            // Front legs hang from the hips
            String legSide = side > 0 ? "l" : "r";
            PartDefinition leg = hips.addOrReplaceChild("leg_f" + legSide, uv.one(-2.5f, -2.0f, -2.5f, 5.0f, 8.0f, 5.0f),
                PartPose.offset(4.5f * side, 0.0f, -15.0f));
            CubeListBuilder shin = CubeListBuilder.create();
            uv.box(shin, -2.0f, 0.0f, -2.2f, 4.0f, 5.0f, 4.4f);
            uv.box(shin, -2.3f, 3.5f, -3.4f, 4.6f, 1.5f, 1.3f);
            leg.addOrReplaceChild("shin_f" + legSide, shin,
                PartPose.offset(0.0f, 6.0f, 0.0f));
            // Back legs hang from the root
            PartDefinition legHind = root.addOrReplaceChild("leg_h" + legSide, uv.one(-2.75f, -3.0f, -3.0f, 5.5f, 9.0f, 6.0f),
                PartPose.offset(4.5f * side, 13.0f, 8.0f));
            // The hind legs use the hips' root offset (0, 13, 8) apart from x, so they pivot at
            // the hips' height and depth without following its rotation. This lets ROAR and RAID
            // rear the front while the hind legs take only their own keys.
            CubeListBuilder shinHind = CubeListBuilder.create();
            uv.box(shinHind, -2.1f, 0.0f, -2.3f, 4.2f, 5.0f, 4.6f);
            uv.box(shinHind, -2.3f, 3.5f, -3.5f, 4.6f, 1.5f, 1.3f);
            legHind.addOrReplaceChild("shin_h" + legSide, shinHind,
                PartPose.offset(0.0f, 6.0f, 0.5f));
        }
        return LayerDefinition.create(mesh, uv.w, uv.h);
    }

    // Clips: keys are t,x,y,z groups, rotations in degrees.

    static final Clip IDLE = Clip.loop(5.0f)
        .pos("body", 0.0f, 0.0f, 0.0f, 0.0f, 2.5f, 0.0f, -0.25f, 0.0f)
        .rot("head", 0.0f, 0.0f, 0.0f, 0.0f, 1.5f, 3.0f, 6.0f, 0.0f, 3.0f, -2.0f, -4.0f, 0.0f)
        .rot("jaw", 0.0f, 0.0f, 0.0f, 0.0f, 1.4f, 4.0f, 0.0f, 0.0f, 1.8f, 0.0f, 0.0f, 0.0f);

    /**
     * rot replaces any track already stored for the same part, so these head and body keys take
     * the place of any head or body rotation the gait clip holds. The body rolls between +3° and
     * -3°.
     */
    static final Clip WALK = Gait.walk(20.0f, 26.0f, 0.5f, 0.0f, 0.0f)
        .rot("head", 0.0f, 3.0f, 6.0f, 0.0f, 0.25f, -2.0f, 0.0f, 0.0f, 0.5f, 3.0f, -6.0f, 0.0f, 0.75f, -2.0f, 0.0f, 0.0f)
        .rot("body", 0.0f, 0.0f, 0.0f, 3.0f, 0.5f, 0.0f, 0.0f, -3.0f);

    static final Clip RUN = Gait.gallop(32.0f, 44.0f, 1.0f, 6.0f, 0.0f);

    // Fish: head dips, right front paw reaches down and bats, jaw opens late.
    static final Clip FISH = Clip.once(2.6f)
        .rot("head", 0.0f, 0.0f, 0.0f, 0.0f,
            0.3f, 28.0f, 0.0f, 0.0f,   // dips forward
            1.1f, 32.0f, 0.0f, 0.0f,
            1.6f, 5.0f, 0.0f, 0.0f,
            2.6f, 0.0f, 0.0f, 0.0f)
        .rot("leg_fr", 0.0f, 0.0f, 0.0f, 0.0f,
            0.55f, -75.0f, 0.0f, 10.0f,     // reaches forward
            0.85f, 12.0f, 0.0f, 0.0f,
            1.3f, 30.0f, 0.0f, -10.0f,
            1.8f, 0.0f, 0.0f, 0.0f)
        .rot("shin_fr", 0.0f, 0.0f, 0.0f, 0.0f,
            0.55f, -20.0f, 0.0f, 0.0f,
            0.85f, 0.0f, 0.0f, 0.0f,
            1.3f, 50.0f, 0.0f, 0.0f,
            1.8f, 0.0f, 0.0f, 0.0f)
        .rot("hips", 0.0f, 0.0f, 0.0f, 0.0f,
            0.5f, -10.0f, 0.0f, 0.0f,
            0.9f, 3.0f, 0.0f, 0.0f,
            1.5f, -4.0f, 0.0f, 0.0f,
            2.2f, 0.0f, 0.0f, 0.0f)
        .rot("jaw", 0.0f, 0.0f, 0.0f, 0.0f,
            1.4f, 0.0f, 0.0f, 0.0f,    // still closed
            1.7f, 22.0f, 0.0f, 0.0f,   // opens
            2.3f, 20.0f, 0.0f, 0.0f, 2.6f, 0.0f, 0.0f, 0.0f);

    /**
     * The jaw track ends at 0.6 of the clip's 0.7 length. One-shot sampling holds the last key, so
     * the jaw stays shut while the envelope fades the clip over the final 0.1.
     */
    static final Clip SWIPE = Clip.once(0.7f)
        .rot("leg_fl", 0.0f, 0.0f, 0.0f, 0.0f,
            0.2f, -85.0f, 0.0f, -15.0f,    // paw raised high
            0.42f, 15.0f, 0.0f, 10.0f,      // swings through low
            0.7f, 0.0f, 0.0f, 0.0f)
        .rot("shin_fl", 0.0f, 0.0f, 0.0f, 0.0f,
            0.2f, -30.0f, 0.0f, 0.0f,
            0.42f, 10.0f, 0.0f, 0.0f,
            0.7f, 0.0f, 0.0f, 0.0f)
        .rot("head", 0.0f, 0.0f, 0.0f, 0.0f,
            0.25f, -10.0f, 0.0f, 0.0f,
            0.45f, 15.0f, 0.0f, 0.0f,
            0.7f, 0.0f, 0.0f, 0.0f)
        .rot("jaw", 0.0f, 0.0f, 0.0f, 0.0f,
            0.25f, 25.0f, 0.0f, 0.0f,
            0.6f, 0.0f, 0.0f, 0.0f);

    /**
     * Rotating hips by -62° raises body, head and front legs together, while the root-hung hind
     * legs get only their own -12°.
     */
    static final Clip ROAR = Clip.once(2.4f)
        .rot("hips", 0.0f, 0.0f, 0.0f, 0.0f,
            0.5f, -62.0f, 0.0f, 0.0f,      // rears up
            1.7f, -64.0f, 0.0f, 0.0f,      // holds
            2.4f, 0.0f, 0.0f, 0.0f)
        .rot("leg_fl", 0.0f, 0.0f, 0.0f, 0.0f,
            0.5f, 40.0f, 0.0f, -15.0f, 1.7f, 38.0f, 0.0f, -12.0f, 2.4f, 0.0f, 0.0f, 0.0f)
        .rot("leg_fr", 0.0f, 0.0f, 0.0f, 0.0f,
            0.5f, 40.0f, 0.0f, 15.0f, 1.7f, 38.0f, 0.0f, 12.0f, 2.4f, 0.0f, 0.0f, 0.0f)
        .rot("shin_fl", 0.0f, 0.0f, 0.0f, 0.0f,
            0.5f, -50.0f, 0.0f, 0.0f, 1.7f, -50.0f, 0.0f, 0.0f, 2.4f, 0.0f, 0.0f, 0.0f)
        .rot("shin_fr", 0.0f, 0.0f, 0.0f, 0.0f,
            0.5f, -50.0f, 0.0f, 0.0f, 1.7f, -50.0f, 0.0f, 0.0f, 2.4f, 0.0f, 0.0f, 0.0f)
        .rot("head", 0.0f, 0.0f, 0.0f, 0.0f,
            0.5f, 40.0f, 0.0f, 0.0f, 1.7f, 42.0f, 0.0f, 0.0f, 2.4f, 0.0f, 0.0f, 0.0f)
        .rot("jaw", 0.0f, 0.0f, 0.0f, 0.0f,
            0.6f, 38.0f, 0.0f, 0.0f, 1.5f, 34.0f, 0.0f, 0.0f, 1.9f, 0.0f, 0.0f, 0.0f)  // roaring
        .rot("ear_l", 0.0f, 0.0f, 0.0f, 0.0f,
            0.5f, -30.0f, 0.0f, 0.0f, 1.7f, -30.0f, 0.0f, 0.0f, 2.4f, 0.0f, 0.0f, 0.0f)
        .rot("ear_r", 0.0f, 0.0f, 0.0f, 0.0f,
            0.5f, -30.0f, 0.0f, 0.0f, 1.7f, -30.0f, 0.0f, 0.0f, 2.4f, 0.0f, 0.0f, 0.0f)
        .rot("leg_hl", 0.0f, 0.0f, 0.0f, 0.0f,
            0.5f, -12.0f, 0.0f, 0.0f, 1.7f, -12.0f, 0.0f, 0.0f, 2.4f, 0.0f, 0.0f, 0.0f)
        .rot("leg_hr", 0.0f, 0.0f, 0.0f, 0.0f,
            0.5f, -12.0f, 0.0f, 0.0f, 1.7f, -12.0f, 0.0f, 0.0f, 2.4f, 0.0f, 0.0f, 0.0f);

    // Raid: rears up partway and paws twice with the right front leg.
    static final Clip RAID = Clip.once(1.9f)
        .rot("hips", 0.0f, 0.0f, 0.0f, 0.0f,
            0.4f, -42.0f, 0.0f, 0.0f, 1.4f, -42.0f, 0.0f, 0.0f, 1.9f, 0.0f, 0.0f, 0.0f)
        .rot("leg_fr", 0.0f, 0.0f, 0.0f, 0.0f,
            0.4f, -40.0f, 0.0f, 0.0f, 0.7f, 30.0f, 0.0f, 0.0f, 1.0f, -40.0f, 0.0f, 0.0f, 1.3f, 30.0f, 0.0f, 0.0f, 1.9f, 0.0f, 0.0f, 0.0f)
        .rot("leg_fl", 0.0f, 0.0f, 0.0f, 0.0f, 0.4f, 30.0f, 0.0f, 0.0f, 1.9f, 0.0f, 0.0f, 0.0f)
        .rot("head", 0.0f, 0.0f, 0.0f, 0.0f,
            0.4f, 30.0f, 0.0f, 0.0f, 1.4f, 30.0f, 0.0f, 0.0f, 1.9f, 0.0f, 0.0f, 0.0f)
        .rot("jaw", 0.0f, 0.0f, 0.0f, 0.0f,
            0.8f, 18.0f, 0.0f, 0.0f, 1.6f, 0.0f, 0.0f, 0.0f);

    // Angry overlay: ears folded back, head lowered, jaw slightly open.
    static final Clip ANGRY = Clip.loop(1.0f)
        .rot("head", 0.0f, 12.0f, 0.0f, 0.0f)
        .rot("ear_l", 0.0f, -35.0f, 0.0f, 0.0f)
        .rot("ear_r", 0.0f, -35.0f, 0.0f, 0.0f)
        .rot("jaw", 0.0f, 8.0f, 0.0f, 0.0f);

    @Override
    public void setupAnim(BearState s) {
        // The clip and offset code below adds to part angles and positions with += rather than
        // assigning them.
        super.setupAnim(s);

        // This phase is shared by WALK and RUN; a walkAnimationPos of 9.43 gives 0.85.
        float cycle = s.walkAnimationPos / 9.43f * 0.85f;
        // move is 1 from a speed of about 0.455 upward. At 0.25 it is 0.55, so IDLE gets 0.45 and,
        // with runBlend at 0, WALK gets 0.55.
        float move = Math.min(1.0f, s.walkAnimationSpeed * 2.2f);
        // runBlend eases from 0 at speed 0.5 to 1 at speed 0.85, and 0.675 gives 0.5. The three
        // weights below always sum to 1.
        float runBlend = smooth((s.walkAnimationSpeed - 0.5f) / 0.35f);
        // ageInTicks / 20 gives seconds at 20 ticks per second. At 6 s the 5 s loop wraps to 1,
        // which puts u at 0.4 in the body track's first segment. There y samples to about -0.088
        // on its way to -0.25.
        play(IDLE, s.ageInTicks / 20.0f, 1.0f - move);
        play(WALK, cycle, move * (1.0f - runBlend));
        play(RUN, cycle * 0.8f, move * runBlend);

        // Each ANGRY track has one key, so the time argument is ignored and the pose is fixed. A
        // weight of 0 is skipped by play.
        play(ANGRY, 0.0f, s.flagA ? 1.0f : 0.0f);

        // One-shot actions; the more of them are playing, the less the head
        // follows the look direction.
        float busy = 0.0f;
        // envelope is zero unless s.action equals the slot number, so at most one of these four
        // adds to busy in a frame.
        busy += playAction(s, BrambleBearEntity.ACT_FISH, FISH);
        busy += playAction(s, BrambleBearEntity.ACT_SWIPE, SWIPE);
        busy += playAction(s, BrambleBearEntity.ACT_ROAR, ROAR);
        busy += playAction(s, BrambleBearEntity.ACT_RAID, RAID);
        // At t = 0.04 into an action, the 0.08 s ramp gives a weight of 0.5. lookW is then 0.5, so
        // the head follows the look at half strength.
        float lookW = 1.0f - Math.min(1.0f, busy);
        look(s, new float[] {lookW}, "head");

        // Secondary motion from state values.
        part("tail").yRot += s.tailSway * 0.6f;
        // The ears take earFlick with opposite signs and with gains of 0.6 and 0.5.
        part("ear_l").xRot -= s.earFlick * 0.6f;
        part("ear_r").xRot += s.earFlick * 0.5f;
        // lean rolls the body after the clips, so head and tail, which are its children, roll with
        // it.
        part("body").zRot += s.lean * 0.6f;

        if (s.isBaby) {
            ModelPart h = part("head");
            // Scaling the head also scales the jaw and ears, which hang from it.
            h.xScale = h.yScale = h.zScale = 1.3f; // bigger head for babies
        }
    }

    /**
     * Weights an action clip by its envelope (0.08 s in, 0.1 s out), plays it at actionTime and
     * returns the weight for the busy total.
     */
    private float playAction(BearState s, int action, Clip c) {
        float w = envelope(s, action, c, 0.08f, 0.1f);
        play(c, s.actionTime, w);
        return w;
    }
}
