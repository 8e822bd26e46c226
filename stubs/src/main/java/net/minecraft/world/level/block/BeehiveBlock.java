// Stand-in for the host's net.minecraft.world.level.block.BeehiveBlock: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.block;

public class BeehiveBlock {
}
