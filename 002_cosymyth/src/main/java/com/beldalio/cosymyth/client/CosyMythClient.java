/*
 * Fabric client entry point. It installs the input lookup FlyingMount reads, then registers a
 * model layer built from a JSON spec and a MythRenderer for each creature type. Each type's layer,
 * renderer id and JSON file are keyed by the same kind string.
 */
package com.beldalio.cosymyth.client;

import com.beldalio.cosymyth.CosyMyth;
import com.beldalio.cosymyth.FlyingMount;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Input;

/**
 * CosyMyth client: register renderer model layers + renderers, and hand
 * FlyingMount a player input lookup (client reads the local player, server
 * reads the last client input).
 */
public class CosyMythClient implements ClientModInitializer {

    /**
     * Layer location named by the kind id with the "main" layer, matching the one reg registers.
     */
    public static ModelLayerLocation layer(String kind) {
        return new ModelLayerLocation(CosyMyth.id(kind), "main");
    }

    @Override
    public void onInitializeClient() {
        // The local player supplies live key presses, and a server-side player supplies the last
        // input its client sent; anything else gets no input.
        FlyingMount.INPUT = p ->
                p instanceof LocalPlayer lp
                        ? lp.input.keyPresses
                        : p instanceof ServerPlayer sp
                                ? sp.getLastClientInput()
                                : Input.EMPTY;

        reg(CosyMyth.GRYPHON, "gryphon", false);
        reg(CosyMyth.WINGED_HORSE, "winged_horse", false);
        reg(CosyMyth.UNICORN, "unicorn", true);
        reg(CosyMyth.PHOENIX, "phoenix", true);
        reg(CosyMyth.PHOENIX_EMBER, "phoenix_ember", true);
        reg(CosyMyth.SPIRIT_FOX, "spirit_fox", true);
        reg(CosyMyth.KRAKEN, "kraken", true);
        reg(CosyMyth.TENTACLE, "kraken_tentacle", false);
        reg(CosyMyth.BASILISK, "basilisk", true);
        reg(CosyMyth.FOREST_SPIRIT, "forest_spirit", true);
        reg(CosyMyth.WISP, "will_o_wisp", true);
    }

    /**
     * The layer supplier goes through JsonModel's cache, so each JSON file is parsed once per
     * name. The glow flag is passed through to MythRenderer.
     */
    private static <T extends Mob> void reg(EntityType<T> type, String kind, boolean glow) {
        ModelLayerRegistry.registerModelLayer(layer(kind),
                () -> JsonModel.get(kind).layer());
        EntityRendererProvider<T> provider = ctx -> new MythRenderer<>(ctx, kind, glow);
        Registry.register(BuiltInClientRegistries.ENTITY_RENDERER,
                CosyMyth.id(kind), provider);
    }
}
