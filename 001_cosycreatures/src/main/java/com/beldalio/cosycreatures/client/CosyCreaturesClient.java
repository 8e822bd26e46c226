/*
 * Client-side setup that ties each creature's model layer and renderer to a shared id, then adds a
 * built-in resource pack. The eight layer locations are built once in static fields from those ids
 * and registered with their model's layer factory. Renderer providers are registered in the client
 * entity renderer registry under the same ids, so an id, its layer and its renderer stay aligned.
 * Finally the HD pack is registered, enabled by default, and a failure is only logged.
 */
package com.beldalio.cosycreatures.client;

import com.beldalio.cosycreatures.BrambleBearEntity;
import com.beldalio.cosycreatures.CosyCreatures;
import com.beldalio.cosycreatures.HeronEntity;
import com.beldalio.cosycreatures.LanternMothEntity;
import com.beldalio.cosycreatures.MossGolemEntity;
import com.beldalio.cosycreatures.OtterEntity;
import com.beldalio.cosycreatures.SerpentEntity;
import com.beldalio.cosycreatures.StagEntity;
import com.beldalio.cosycreatures.WyvernEntity;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;

public class CosyCreaturesClient implements ClientModInitializer {

    /**
     * Each location pairs the creature's namespaced id with the layer name "main". The same id
     * string is reused for the renderer registration below, so renaming one means renaming both.
     */
    public static final ModelLayerLocation STAG = layer("ridgeback_stag");
    public static final ModelLayerLocation BEAR = layer("bramble_bear");
    public static final ModelLayerLocation HERON = layer("grey_heron");
    public static final ModelLayerLocation OTTER = layer("river_otter");
    public static final ModelLayerLocation GOLEM = layer("moss_golem");
    public static final ModelLayerLocation MOTH = layer("lantern_moth");
    public static final ModelLayerLocation SERPENT = layer("deepwater_serpent");
    public static final ModelLayerLocation WYVERN = layer("ember_wyvern");

    /**
     * Package-private so other client classes can build locations in the same form.
     */
    static ModelLayerLocation layer(String name) {
        return new ModelLayerLocation(CosyCreatures.id(name), "main");
    }

    @Override
    public void onInitializeClient() {
        // Each location is bound to a static factory that builds its layer definition; renderers
        // created later can look these layers up through their context.
        ModelLayerRegistry.registerModelLayer(STAG, StagModel::createLayer);
        ModelLayerRegistry.registerModelLayer(BEAR, BearModel::createLayer);
        ModelLayerRegistry.registerModelLayer(HERON, HeronModel::createLayer);
        ModelLayerRegistry.registerModelLayer(OTTER, OtterModel::createLayer);
        ModelLayerRegistry.registerModelLayer(GOLEM, MossGolemModel::createLayer);
        ModelLayerRegistry.registerModelLayer(MOTH, MothModel::createLayer);
        ModelLayerRegistry.registerModelLayer(SERPENT, SerpentModel::createLayer);
        ModelLayerRegistry.registerModelLayer(WYVERN, WyvernModel::createLayer);

        // Constructor references typed per entity class, so each renderer's generic entity type is
        // checked against its entity at compile time.
        EntityRendererProvider<StagEntity> stag = Renderers.Stag::new;
        EntityRendererProvider<BrambleBearEntity> bear = Renderers.Bear::new;
        EntityRendererProvider<HeronEntity> heron = Renderers.Heron::new;
        EntityRendererProvider<OtterEntity> otter = Renderers.Otter::new;
        EntityRendererProvider<MossGolemEntity> golem = Renderers.Golem::new;
        EntityRendererProvider<LanternMothEntity> moth = Renderers.Moth::new;
        EntityRendererProvider<SerpentEntity> serpent = Renderers.Serpent::new;
        EntityRendererProvider<WyvernEntity> wyvern = Renderers.Wyvern::new;
        Registry.register(BuiltInClientRegistries.ENTITY_RENDERER, CosyCreatures.id("ridgeback_stag"), stag);
        Registry.register(BuiltInClientRegistries.ENTITY_RENDERER, CosyCreatures.id("bramble_bear"), bear);
        Registry.register(BuiltInClientRegistries.ENTITY_RENDERER, CosyCreatures.id("grey_heron"), heron);
        Registry.register(BuiltInClientRegistries.ENTITY_RENDERER, CosyCreatures.id("river_otter"), otter);
        Registry.register(BuiltInClientRegistries.ENTITY_RENDERER, CosyCreatures.id("moss_golem"), golem);
        Registry.register(BuiltInClientRegistries.ENTITY_RENDERER, CosyCreatures.id("lantern_moth"), moth);
        Registry.register(BuiltInClientRegistries.ENTITY_RENDERER, CosyCreatures.id("deepwater_serpent"), serpent);
        Registry.register(BuiltInClientRegistries.ENTITY_RENDERER, CosyCreatures.id("ember_wyvern"), wyvern);

        // HD_PACK is declared below but, as a compile-time constant, is inlined here, so the order
        // of declarations does not matter. orElseThrow throws NoSuchElementException if no mod
        // container "cosycreatures" is loaded.
        boolean ok = ResourceLoader.registerBuiltinPack(CosyCreatures.id(HD_PACK),
                FabricLoader.getInstance().getModContainer(CosyCreatures.MOD_ID).orElseThrow(),
                Component.literal("Cosy Creatures HD"), PackActivationType.DEFAULT_ENABLED);
        // Only a warning: client startup goes on without the pack.
        if (!ok) CosyCreatures.LOG.warn("Cosy Creatures HD built-in pack could not be registered");
    }

    /** Built-in resource pack id. */
    public static final String HD_PACK = "cosy_creatures_hd";
}
