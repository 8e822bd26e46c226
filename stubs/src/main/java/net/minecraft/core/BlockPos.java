// Stand-in for the host's net.minecraft.core.BlockPos: only what the Cosy mods call, not the real game.
package net.minecraft.core;

public class BlockPos {
}
