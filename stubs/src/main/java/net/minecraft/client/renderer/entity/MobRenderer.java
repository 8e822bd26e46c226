// Stand-in for the host's net.minecraft.client.renderer.entity.MobRenderer: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer.entity;

public abstract class MobRenderer {
}
