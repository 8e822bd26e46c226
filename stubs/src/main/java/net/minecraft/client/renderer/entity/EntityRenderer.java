// Stand-in for the host's net.minecraft.client.renderer.entity.EntityRenderer: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context ctx) {}

    public abstract S createRenderState();

    /** A fresh state filled from the entity at the given part of the tick. */
    public final S createRenderState(T entity, float partial) {
        S s = createRenderState();
        extractRenderState(entity, s, partial);
        return s;
    }

    public void extractRenderState(T e, S s, float partial) {
        s.x = Mth.lerp(partial, e.xo, e.getX());
        s.y = Mth.lerp(partial, e.yo, e.getY());
        s.z = Mth.lerp(partial, e.zo, e.getZ());
        s.ageInTicks = e.tickCount + partial;
        s.boundingBoxWidth = e.getBbWidth();
        s.boundingBoxHeight = e.getBbHeight();
        BlockPos p = e.blockPosition();
        int block = getBlockLightLevel(e, p), sky = e.level().getBrightness(LightLayer.SKY, p);
        s.lightCoords = block << 4 | sky << 20;
    }

    /**
     * Reads only the level's block light; the game's renderer returns 15 here for an entity that
     * is on fire.
     */
    protected int getBlockLightLevel(T e, BlockPos pos) { return e.level().getBrightness(LightLayer.BLOCK, pos); }

    public Vec3 getRenderOffset(S s) { return Vec3.ZERO; }

    protected AABB getBoundingBoxForCulling(T e, float partial) { return e.getBoundingBox(); }

    public float shadowRadius() { return shadowRadius; }

    /**
     * Submits nothing in this stub; the game's renderer submits the leash and name tag here.
     */
    public void submit(S s, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {}
}
