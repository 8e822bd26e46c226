/*
 * Builds the serpent's mesh and poses it each frame. createLayer registers a head with jaw, frills
 * and horns, plus SEGS tapering segments at the root, packing every box into one 128x128 texture
 * through Uv. Its part names must match PARTS, which the constructor passes to ClipModel before
 * caching the segments. setupAnim runs the parent pose, adds idle motion and the BITE and CALL
 * clips to the head, then overwrites each segment's pose from SerpentState.
 */
package com.beldalio.cosycreatures.client;

import com.beldalio.cosycreatures.SerpentEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Serpent skeleton: a head with jaw, frills and horns, and a trailing spine of tapering
 * segments whose poses are copied from the render state each frame.
 */
public class SerpentModel extends ClipModel<SerpentState> {

    public static final int SEGS = 12;
    /** Spacing between consecutive segments along local z in the rest layout. */
    public static final float SPACING = 7f;
    public static final float HEAD_Y = 8.5f;

    static final String[] PARTS = names();

    /**
     * Produces 18 names for SEGS of 12. Indices 0 to 5 are the head and its children as
     * parent/child paths, and 6 onward are s0 to s11, the root-level segments.
     */
    private static String[] names() {
        String[] n = new String[6 + SEGS];
        n[0] = "head";
        n[1] = "head/jaw";
        n[2] = "head/frill_l";
        n[3] = "head/frill_r";
        n[4] = "head/horn_l";
        n[5] = "head/horn_r";
        for (int i = 0; i < SEGS; i++) n[6 + i] = "s" + i;
        return n;
    }

    /**
     * Segment parts in the same order as SerpentState's arrays, so setupAnim does no name lookup
     * per segment.
     */
    private final ModelPart[] seg = new ModelPart[SEGS];

    public SerpentModel(ModelPart root) {
        super(root, PARTS);
        for (int i = 0; i < SEGS; i++) seg[i] = part("s" + i);
    }

    /** Body width per segment; tapers toward the tail. */
    static float width(int i) {
        // Segment 0 is 6.4 wide and segment 11 is 6.4 - 3.96 = 2.44. The width stays positive
        // through index 17.
        return 6.4f - 0.36f * i;
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Each box below takes the next free texture slot in call order, so adding, removing or
        // reordering one shifts the UVs of every later box.
        Uv uv = new Uv(128, 128);

        // Head: skull and muzzle, with a jaw slab below.
        CubeListBuilder headC = CubeListBuilder.create();
        uv.box(headC, -3.5f, -3.2f, -6f, 7, 6, 8);                 // skull
        uv.box(headC, -2.6f, -2.2f, -12f, 5.2f, 3.6f, 6.2f);       // muzzle
        PartDefinition head = root.addOrReplaceChild("head", headC, PartPose.offset(0, 15.5f, 0));
        head.addOrReplaceChild("jaw", uv.one(-2.4f, 0, -9.5f, 4.8f, 1.6f, 9.5f),
                PartPose.offset(0, 1.4f, 0.5f));
        // Thin frills fanning out from the sides of the head.
        head.addOrReplaceChild("frill_l", uv.one(0, -4f, 0, 0.4f, 7f, 6.5f),
                PartPose.offsetAndRotation(3.3f, -0.5f, -2f, 0f, 0.55f, -0.15f));
        head.addOrReplaceChild("frill_r", uv.one(-0.4f, -4f, 0, 0.4f, 7f, 6.5f),
                PartPose.offsetAndRotation(-3.3f, -0.5f, -2f, 0f, -0.55f, 0.15f));
        // Horns swept up and back.
        head.addOrReplaceChild("horn_l", uv.one(-0.6f, -0.6f, 0, 1.2f, 1.2f, 7f),
                PartPose.offsetAndRotation(2.2f, -2.8f, -1f, 0.45f, 0.25f, 0f));
        head.addOrReplaceChild("horn_r", uv.one(-0.6f, -0.6f, 0, 1.2f, 1.2f, 7f),
                PartPose.offsetAndRotation(-2.2f, -2.8f, -1f, 0.45f, -0.25f, 0f));

        // Segments: body block (width x width*0.86 x 8.2) plus a back fin plate.
        for (int i = 0; i < SEGS; i++) {
            float w = width(i);
            float h = w * 0.86f;
            float l = 8.2f;
            CubeListBuilder c = CubeListBuilder.create();
            uv.box(c, -w / 2, -h / 2, -l / 2, w, h, l);
            // Shrinks 0.12 per segment from 2.6 and is 1.28 at segment 11, so the 0.8 floor only
            // matters if SEGS exceeds 15.
            float fin = Math.max(0.8f, 2.6f - 0.12f * i);
            // Sits directly above the body block, since y grows downward in model space. It is
            // inset 0.6 at each end, making it 7.0 long.
            uv.box(c, -0.2f, -h / 2 - fin, -l / 2 + 0.6f, 0.4f, fin, l - 1.2f);
            if (i == SEGS - 1) {
                // Horizontal tail fan at the last segment.
                uv.box(c, -4.5f, -0.25f, l / 2 - 0.5f, 9f, 0.5f, 6.5f);
            }
            // Rest pivots are z = 7, 14 … 84. With 8.2-long blocks, neighbours overlap by 1.2, and
            // segment 0 starts at z 2.9, just behind the skull's end at 2.
            root.addOrReplaceChild("s" + i, c, PartPose.offset(0, 15.5f, SPACING * (i + 1)));
        }
        return LayerDefinition.create(mesh, uv.w, uv.h);
    }

    /** Jaw snaps open while the head lunges and recovers. */
    static final Clip BITE = Clip.once(0.6f)
            .rot("jaw", 0, 0, 0, 0, 0.15f, 40f, 0, 0, 0.3f, 0, 0, 0)
            .rot("head", 0, 0, 0, 0, 0.15f, -15f, 0, 0, 0.3f, 10f, 0, 0, 0.6f, 0, 0, 0);
    /** Head pulls back, frills flare, jaw opens. */
    static final Clip CALL = Clip.once(1.6f)
            .rot("jaw", 0, 0, 0, 0, 0.3f, 30f, 0, 0, 1.2f, 26f, 0, 0, 1.6f, 0, 0, 0)
            .rot("head", 0, 0, 0, 0, 0.3f, -20f, 0, 0, 1.3f, -18f, 0, 0, 1.6f, 0, 0, 0)
            .rot("frill_l", 0, 0, 0, 0, 0.3f, 0, 25f, 0, 1.3f, 0, 25f, 0, 1.6f, 0, 0, 0)
            .rot("frill_r", 0, 0, 0, 0, 0.3f, 0, -25f, 0, 1.3f, 0, -25f, 0, 1.6f, 0, 0, 0);

    @Override
    public void setupAnim(SerpentState s) {
        // Comes first because the additions below use += and build on the pose it leaves.
        super.setupAnim(s);

        ModelPart head = part("head");
        head.xRot += s.headPitch;
        float t = s.ageInTicks;
        // Opposite signs make the frills sway as mirror images, peaking at 0.12 rad with a period
        // of about 52 ticks.
        part("frill_l").yRot += Mth.sin(t * 0.12f) * 0.12f;
        part("frill_r").yRot -= Mth.sin(t * 0.12f) * 0.12f;
        // Clamping at zero keeps the jaw shut for half of each roughly 209-tick cycle.
        part("jaw").xRot += Math.max(0, Mth.sin(t * 0.03f)) * 0.08f;

        play(BITE, s.actionTime, envelope(s, SerpentEntity.ACT_BITE, BITE, 0.02f, 0.2f));
        // Action slots 1 and 2 both play CALL, so their envelopes are summed.
        play(CALL, s.actionTime,
                envelope(s, SerpentEntity.ACT_BREACH, CALL, 0.1f, 0.3f) + envelope(s, SerpentEntity.ACT_CALL, CALL, 0.1f, 0.3f));

        // Uses assignment, not +=, so the state arrays alone decide each segment's pose, replacing
        // anything set earlier in this call.
        for (int i = 0; i < SEGS; i++) {
            ModelPart p = seg[i];
            p.x = s.x[i];
            p.y = s.y[i];
            p.z = s.z[i];
            p.yRot = s.yaw[i];
            p.xRot = s.pitch[i];
            p.zRot = s.roll[i];
        }
    }
}
