// Stand-in for the host's net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry: only what the Cosy mods call, not the real game.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Model layers by location, baked when a renderer asks for them. */
public final class ModelLayerRegistry {
    private static final Map<ModelLayerLocation, TexturedLayerDefinitionProvider> LAYERS = new HashMap<>();

    private ModelLayerRegistry() {}

    public static void registerModelLayer(ModelLayerLocation location, TexturedLayerDefinitionProvider provider) {
        LAYERS.put(location, provider);
    }

    public static ModelPart bake(ModelLayerLocation location) {
        TexturedLayerDefinitionProvider p = LAYERS.get(location);
        if (p == null) throw new IllegalArgumentException("No model for layer " + location);
        return p.createModelData().bakeRoot();
    }

    @FunctionalInterface
    public interface TexturedLayerDefinitionProvider {
        LayerDefinition createModelData();
    }
}
