// Stand-in for the host's net.minecraft.client.renderer.SubmitNodeCollector: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer;

public interface SubmitNodeCollector {
}
