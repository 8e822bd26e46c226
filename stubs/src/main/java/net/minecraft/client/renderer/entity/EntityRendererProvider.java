// Stand-in for the host's net.minecraft.client.renderer.entity.EntityRendererProvider: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer.entity;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context ctx);

    class Context {
        public ModelPart bakeLayer(ModelLayerLocation location) { return ModelLayerRegistry.bake(location); }
    }
}
