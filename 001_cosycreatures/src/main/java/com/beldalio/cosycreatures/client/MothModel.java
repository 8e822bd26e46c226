/*
 * Draws a whole swarm from one model. createLayer builds 30 identical moth parts, and the
 * constructor caches each body and its two wings by index. setupAnim copies per-moth pose data
 * from MothState onto the first count moths and hides the rest.
 */
package com.beldalio.cosycreatures.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * One model that draws a whole swarm: up to 30 moths, each a tiny body with two
 * wing halves that hinge on the z axis to flap.
 */
public class MothModel extends ClipModel<MothState> {

    public static final int MAX = 30;

    private static String[] names() {
        // There are three names per moth, body then its two wings, so moth i fills slots 3i to
        // 3i+2 of the 90. The wing names carry i so that every name differs.
        String[] n = new String[MAX * 3];
        for (int i = 0; i < MAX; i++) {
            n[i * 3] = "m" + i;
            n[i * 3 + 1] = "m" + i + "/wl" + i;
            n[i * 3 + 2] = "m" + i + "/wr" + i;
        }
        return n;
    }

    static final String[] PARTS = names();
    private final ModelPart[] moth = new ModelPart[MAX];
    private final ModelPart[] wl = new ModelPart[MAX];
    private final ModelPart[] wr = new ModelPart[MAX];

    public MothModel(ModelPart root) {
        super(root, PARTS);
        // The parts are cached once, so setupAnim indexes arrays rather than building names each
        // frame.
        for (int i = 0; i < MAX; i++) {
            moth[i] = part("m" + i);
            wl[i] = part("wl" + i);
            wr[i] = part("wr" + i);
        }
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        Uv uv = new Uv(64, 64);
        for (int i = 0; i < MAX; i++) {
            PartDefinition m = root.addOrReplaceChild("m" + i,
                    uv.one(-0.35F, -0.35F, -0.8F, 0.7F, 0.7F, 1.6F), PartPose.offset(0, 16, 0));
            // each wing anchors at the inner edge and reaches outward
            m.addOrReplaceChild("wl" + i, uv.one(0.0F, -0.05F, -0.7F, 2.0F, 0.1F, 1.6F),
                    PartPose.offset(0.3F, -0.25F, -0.1F));
            m.addOrReplaceChild("wr" + i, uv.one(-2.0F, -0.05F, -0.7F, 2.0F, 0.1F, 1.6F),
                    PartPose.offset(-0.3F, -0.25F, -0.1F));
        }
        return LayerDefinition.create(mesh, uv.w, uv.h);
    }

    @Override
    public void setupAnim(MothState s) {
        super.setupAnim(s);
        for (int i = 0; i < MAX; i++) {
            ModelPart m = moth[i];
            // A count of 0 or less hides every moth, and any count above 30 shows all 30.
            m.visible = i < s.count;
            if (!m.visible) {
                continue;
            }
            // The state coordinates replace the (0, 16, 0) offset set in createLayer.
            m.x = s.x[i];
            m.y = s.y[i];
            m.z = s.z[i];
            m.yRot = s.yaw[i];
            m.xRot = s.pitch[i];
            // At phase 0 the wings rest at ∓0.25 rad. At π/2 they reach -1.2 and +1.2, and at 3π/2
            // they swing to +0.7 and -0.7.
            float f = Mth.sin(s.flap[i]);
            // both wings swing mirrored around a slight rest angle
            wl[i].zRot = -0.25F - f * 0.95F;
            wr[i].zRot = 0.25F + f * 0.95F;
        }
    }
}
