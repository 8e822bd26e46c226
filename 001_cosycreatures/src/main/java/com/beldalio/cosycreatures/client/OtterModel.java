/*
 * Builds the otter's model geometry and animates it each frame by blending keyframed clips chosen
 * from the render state. createLayer builds a body-rooted hierarchy with the head, ears and a
 * two-segment tail, and hangs the four legs directly on the root. setupAnim calls the parent setup
 * first, then plays one base clip picked by priority. It layers the timed gift and eat clips over
 * that base, and finally adds direct rotations from state fields on top of the clip results.
 */
package com.beldalio.cosycreatures.client;

import com.beldalio.cosycreatures.OtterEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public class OtterModel extends ClipModel<OtterState> {
    public OtterModel(ModelPart root) { super(root, PARTS); }
    /**
     * Each path names a part through its parent chain as built in createLayer, so moving a part to
     * another parent there needs the matching path changed here.
     */
    static final String[] PARTS = {"body","body/rear","body/rear/tail1","body/rear/tail1/tail2","body/head","body/head/ear_l","body/head/ear_r","leg_fl","leg_fr","leg_hl","leg_hr"};

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        Uv u = new Uv(64, 64);
        PartDefinition body = root.addOrReplaceChild("body", u.one(-2.5f,-2.5f,-5f, 5f,5f,9.2f), PartPose.offset(0, 20, 0));
        PartDefinition rear = body.addOrReplaceChild("rear", u.one(-2.3f,-2.3f,0f, 4.6f,4.6f,5f), PartPose.offset(0, 0, 4f));
        PartDefinition t1 = rear.addOrReplaceChild("tail1", u.one(-1.3f,-1f,0f, 2.6f,2f,4.2f), PartPose.offsetAndRotation(0, 0.4f, 4.8f, -0.12f, 0, 0));
        t1.addOrReplaceChild("tail2", u.one(-0.9f,-0.7f,0f, 1.8f,1.4f,4.5f), PartPose.offsetAndRotation(0, 0, 4f, 0.1f, 0, 0));
        // The head joins two boxes in one part, the skull and the forward snout, so both always
        // move together.
        CubeListBuilder hb = CubeListBuilder.create();
        u.box(hb, -2.2f,-2.2f,-4f, 4.4f,3.8f,4.2f);
        u.box(hb, -1.4f,-0.6f,-5.6f, 2.8f,2f,1.8f);
        PartDefinition head = body.addOrReplaceChild("head", hb, PartPose.offset(0, -1f, -5f));
        head.addOrReplaceChild("ear_l", u.one(-0.5f,-0.9f,-0.3f, 1f,1f,0.6f), PartPose.offset(1.9f, -2.1f, -1.2f));
        head.addOrReplaceChild("ear_r", u.one(-0.5f,-0.9f,-0.3f, 1f,1f,0.6f), PartPose.offset(-1.9f, -2.1f, -1.2f));
        // Runs twice, s = 1 then -1, mirroring each leg's x offset: the l legs sit at +x and the r
        // legs at -x.
        for (int s = 1; s >= -1; s -= 2) {
            String sf = s > 0 ? "l" : "r";
            // Legs are children of root rather than body, so body rotations such as the lean added
            // in setupAnim leave them in place.
            root.addOrReplaceChild("leg_f"+sf, u.one(-0.9f,0f,-1f, 1.8f,2.5f,2.1f), PartPose.offset(1.8f*s, 21.5f, -3.2f));
            root.addOrReplaceChild("leg_h"+sf, u.one(-1f,0f,-1.3f, 2f,2.5f,2.6f), PartPose.offset(1.9f*s, 21.5f, 5.2f));
        }
        return LayerDefinition.create(mesh, u.w, u.h);
    }

    static final Clip IDLE = Clip.loop(3f)
            .rot("head",0,0,0, 0, 0.8f,-6,12, 0, 1.6f, 2,0,0, 2.3f,-4,-10,0)
            .rot("tail1",0,0,8, 0, 1.5f,0,-8,0)
            .rot("tail2",0,0,10, 0, 1.5f,0,-10,0);
    static final Clip LOPE = Gait.gallop(34f,0f,0.6f,9f,0)
            .rot("rear",0,-12,0, 0, 0.5f,12,0,0)
            .rot("tail1",0,8,0, 0, 0.5f,-10,0,0)
            .rot("head",0,-8,0, 0, 0.5f,6,0,0);
    static final Clip SWIM = Clip.loop(1.1f)
            .rot("body",0,4,0, 0, 0.55f,-4,0,0)
            .rot("rear",0,-8,0, 0, 0.55f,8,0,0)
            .rot("tail1",0.1f,-14,0, 0, 0.65f,14,0,0)
            .rot("tail2",0.2f,-18,0, 0, 0.75f,18,0,0)
            .rot("leg_fl",0,-50,0, 0, 0.55f,40,0,0)
            .rot("leg_fr",0,40,0, 0, 0.55f,-50,0,0)
            .rot("leg_hl",0,70,0, 0, 0.55f,30,0,0)
            .rot("leg_hr",0,30,0, 0, 0.55f,70,0,0)
            .rot("head",0,-10,0, 0);
    // Float on back, paws up
    static final Clip FLOAT = Clip.loop(3f)
            .rot("head",0,-25,0, 0, 1.5f,-20,8,0)
            .rot("leg_fl",0,-80,0, -20, 1.5f,-75,0,-25)
            .rot("leg_fr",0,-80,0, 20, 1.5f,-75,0,25)
            .pos("leg_fl",0,-0.5f,-2.5f,0)
            .pos("leg_fr",0,0.5f,-2.5f,0)
            .rot("leg_hl",0,-30,0, 0, 1.5f,-20,0,0)
            .rot("leg_hr",0,-20,0, 0, 1.5f,-30,0,0)
            .rot("tail1",0,-12,0, 0, 1.5f,-6,0,0);
    // Belly-slide: legs tucked flat, body stretched out
    static final Clip SLIDE = Clip.loop(1f)
            .pos("body",0,0,1.4f,0)
            .rot("head",0,12,0,0).rot("leg_fl",0,80,0,0).rot("leg_fr",0,80,0,0)
            .pos("leg_fl",0,0,-0.5f,1.5f).pos("leg_fr",0,0,-0.5f,1.5f)
            .rot("leg_hl",0,85,0,0).rot("leg_hr",0,85,0,0)
            .rot("tail1",0,-8,0,0).rot("ear_l",0,0,0,0).rot("ear_r",0,0,0,0);
    static final Clip SIT = Clip.loop(4f)
            .rot("body",0,-62,0,0).pos("body",0,0,-1.5f,1.5f)
            .rot("rear",0,42,0,0).rot("tail1",0,18,0,0)
            .rot("head",0,55,0, 0, 2f,52,8,0)
            .rot("leg_fl",0,-40,0,0).rot("leg_fr",0,-40,0,0).pos("leg_fl",0,0,-6,0.5f).pos("leg_fr",0,0,-6,0.5f)
            .rot("leg_hl",0,-50,0,0).rot("leg_hr",0,-50,0,0).pos("leg_hl",0,0,0,-1.5f).pos("leg_hr",0,0,0,-1.5f);
    static final Clip GIFT = Clip.once(1.2f)
            .rot("head",0,0,0, 0, 0.3f,-25,0,0, 0.6f,10,0,0, 0.9f,-15,0,0, 1.2f,0,0,0)
            .rot("leg_fl",0,0,0, 0, 0.3f,-35,0,0, 0.8f,-30,0,0, 1.2f,0,0,0)
            .rot("leg_fr",0,0,0, 0, 0.3f,-35,0,0, 0.8f,-30,0,0, 1.2f,0,0,0)
            .rot("tail2",0,0,0, 0, 0.3f,0,25,0, 0.6f,0,-25,0, 0.9f,0,25,0, 1.2f,0,0,0);
    static final Clip EAT = Clip.once(1f)
            .rot("head",0,0,0, 0, 0.2f,25,0,0, 0.4f,15,0,0, 0.6f,25,0,0, 0.8f,15,0,0, 1f,0,0,0);

    @Override
    public void setupAnim(OtterState s) {
        super.setupAnim(s);
        boolean floatOn = s.flagA, slideOn = s.flagB, sitting = s.flagC;
        // Walk speed is scaled and clamped to 0..1: 0.3 gives 0.66, and anything from about 0.455
        // up gives 1.
        float moving = Math.min(1f, s.walkAnimationSpeed * 2.2f);
        float gaitPhase = s.walkAnimationPos / 9.43f * 1.4f;
        // Base clips go by priority: float, slide, sit, water, then land, and only the first match
        // plays. SLIDE is held at time 0, a still pose. On land the IDLE and LOPE weights sum to
        // 1, so at moving 0.66 idle shows at 0.34.
        if (floatOn) play(FLOAT, s.ageInTicks/20f, 1f);
        else if (slideOn) play(SLIDE, 0f, 1f);
        else if (sitting) play(SIT, s.ageInTicks/20f, 1f);
        else if (s.isInWater) play(SWIM, (s.ageInTicks/20f) * (0.6f+moving), 1f);
        else { play(IDLE, s.ageInTicks/20f, 1f-moving); play(LOPE, gaitPhase, moving); }
        // GIFT and EAT run on actionTime over whichever base clip played, with weights from
        // envelope using indices 0 and 1.
        play(GIFT, s.actionTime, envelope(s, OtterEntity.ACT_GIFT, GIFT, 0.1f, 0.2f));
        play(EAT, s.actionTime, envelope(s, OtterEntity.ACT_EAT, EAT, 0.1f, 0.2f));
        // Head tracking is skipped while floating or sliding, so the head keeps its clip pose
        // there.
        if (!floatOn && !slideOn) look(s, new float[]{1f}, "head");
        // These additions follow every play call, so they offset the clip pose instead of being
        // overwritten by it. tail2 swings 1.4 times as far as tail1.
        part("tail1").yRot += s.tailSway;
        part("tail2").yRot += s.tailSway * 1.4f;
        part("body").zRot += s.lean * 0.5f;
        part("ear_l").zRot += s.earFlick * 0.5f;
        // The ears use opposite signs, so the flick mirrors across the head.
        part("ear_r").zRot -= s.earFlick * 0.5f;
        // The baby head is enlarged by 1.3 on each axis.
        if (s.isBaby) { ModelPart h = part("head"); h.xScale = h.yScale = h.zScale = 1.3f; }
        // Slight idle quiver of the tail tip
        part("tail2").xRot += Mth.sin(s.ageInTicks * 0.1f) * 0.02f;
    }
}
