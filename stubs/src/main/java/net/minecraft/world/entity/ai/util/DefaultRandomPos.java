// Stand-in for the host's net.minecraft.world.entity.ai.util.DefaultRandomPos: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.util;

public class DefaultRandomPos {
}
