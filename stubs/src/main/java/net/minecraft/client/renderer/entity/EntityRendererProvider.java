// Stand-in for the host's net.minecraft.client.renderer.entity.EntityRendererProvider: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider {
}
