// Stand-in for the host's net.minecraft.client.renderer.entity.AgeableMobRenderer: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Mob;

/** Draws babies with their own model. */
public abstract class AgeableMobRenderer<T extends Mob, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends MobRenderer<T, S, M> {
    private final M adultModel, babyModel;

    protected AgeableMobRenderer(EntityRendererProvider.Context ctx, M adult, M baby, float shadow) {
        super(ctx, adult, shadow);
        adultModel = adult;
        babyModel = baby;
    }

    @Override
    public void submit(S s, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        model = s.isBaby ? babyModel : adultModel;
        super.submit(s, pose, collector, camera);
    }
}
