// Stand-in for the host's net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry: only what the Cosy mods call, not the real game.
package net.fabricmc.fabric.api.client.rendering.v1;

public class ModelLayerRegistry {
}
