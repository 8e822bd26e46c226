// Stand-in for the host's net.minecraft.world.level.material.PushReaction: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, DESTROY, BLOCK, POPPED }
