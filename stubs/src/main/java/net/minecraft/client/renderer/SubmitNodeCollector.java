// Stand-in for the host's net.minecraft.client.renderer.SubmitNodeCollector: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import org.joml.Matrix4f;

/** Records what renderers submit, in order; nothing is drawn. */
public class SubmitNodeCollector {
    public record Submission(int order, EntityModel<?> model, EntityRenderState state, Matrix4f pose,
            RenderType renderType, int light, int overlay, int tint, int outlineColor) {}

    private final List<Submission> submissions;
    private final int order;

    public SubmitNodeCollector() { this(new ArrayList<>(), 0); }

    private SubmitNodeCollector(List<Submission> submissions, int order) {
        this.submissions = submissions;
        this.order = order;
    }

    public List<Submission> submissions() { return submissions; }

    /**
     * Here the order is only a tag on entries in one shared list kept in call order, whereas the
     * game draws submissions grouped by this number.
     */
    public SubmitNodeCollector order(int order) { return new SubmitNodeCollector(submissions, order); }

    public <S extends EntityRenderState> void submitModel(EntityModel<? super S> model, S state, com.mojang.blaze3d.vertex.PoseStack pose,
            RenderType type, int light, int overlay, int outlineColor) {
        submitModel(model, state, pose, type, light, overlay, -1, outlineColor);
    }

    public <S extends EntityRenderState> void submitModel(EntityModel<? super S> model, S state, com.mojang.blaze3d.vertex.PoseStack pose,
            RenderType type, int light, int overlay, int tint, int outlineColor) {
        submissions.add(new Submission(order, model, state, new Matrix4f(pose.last()), type, light, overlay, tint, outlineColor));
    }
}
