// Stand-in for the host's net.minecraft.client.renderer.entity.layers.RenderLayer: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer.entity.layers;

public abstract class RenderLayer {
}
