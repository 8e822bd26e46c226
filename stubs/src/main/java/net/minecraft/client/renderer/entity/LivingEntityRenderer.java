// Stand-in for the host's net.minecraft.client.renderer.entity.LivingEntityRenderer: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Poses the model from the state, submits it with the texture's render type, then the layers. */
public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context ctx, M model, float shadow) {
        super(ctx);
        this.model = model;
        this.shadowRadius = shadow;
    }

    @Override
    public M getModel() { return model; }

    protected final boolean addLayer(RenderLayer<S, M> layer) { return layers.add(layer); }

    public abstract Identifier getTextureLocation(S s);

    @Override
    public void extractRenderState(T e, S s, float partial) {
        super.extractRenderState(e, s, partial);
        float head = Mth.lerp(partial, e.yHeadRotO, e.yHeadRot);
        s.bodyRot = Mth.lerp(partial, e.yBodyRotO, e.yBodyRot);
        s.yRot = Mth.wrapDegrees(head - s.bodyRot);
        s.xRot = e.getXRot();
        s.walkAnimationPos = e.walkAnimation.position(partial);
        s.walkAnimationSpeed = e.walkAnimation.speed(partial);
        s.deathTime = e.deathTime > 0 ? e.deathTime + partial : 0;
        s.isBaby = e.isBaby();
        s.isInWater = e.isInWater();
        s.hasRedOverlay = e.hurtTime > 0 || e.deathTime > 0;
        // Always false in this stub; the game copies the entity's own invisibility, so invisible
        // mobs here still take the visible path.
        s.isInvisible = false;
    }

    @Override
    public void submit(S s, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        pose.pushPose();
        Vec3 off = getRenderOffset(s);
        pose.translate(off.x, off.y, off.z);
        setupRotations(s, pose, s.bodyRot, s.scale);
        pose.scale(-1, -1, 1);
        scale(s, pose);
        pose.translate(0, -1.501f, 0);
        model.setupAnim(s);
        RenderType type = getRenderType(s, !s.isInvisible, false, s.outlineColor != 0);
        if (type != null) {
            int overlay = s.hasRedOverlay ? 3 << 16 : OverlayTexture.NO_OVERLAY;
            collector.submitModel(model, s, pose, type, s.lightCoords, overlay, getModelTint(s), s.outlineColor);
        }
        for (RenderLayer<S, M> layer : layers) layer.submit(pose, collector, s.lightCoords, s, s.yRot, s.xRot);
        pose.popPose();
    }

    protected void setupRotations(S s, PoseStack pose, float bodyRot, float scale) {
        pose.rotateDegrees(Axis.YP, 180 - bodyRot);
        if (s.deathTime > 0) {
            float f = Math.min(1, Mth.sqrt((s.deathTime - 1) / 20 * 1.6f));
            pose.rotateDegrees(Axis.ZP, f * 90);
        }
    }

    protected void scale(S s, PoseStack pose) {}

    protected int getModelTint(S s) { return -1; }

    protected RenderType getRenderType(S s, boolean visible, boolean translucent, boolean glowing) {
        Identifier tex = getTextureLocation(s);
        if (translucent) return RenderTypes.entityTranslucent(tex);
        // An invisible body gives null even when glowing, and a visible one always gets
        // entityCutoutNoCull; the game returns an outline type for the glowing case and asks the
        // model for the visible one.
        return visible ? RenderTypes.entityCutoutNoCull(tex) : null;
    }
}
