// Stand-in for the host's net.minecraft.world.level.block.state.BlockBehaviour: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.block.state;

public class BlockBehaviour {
}
