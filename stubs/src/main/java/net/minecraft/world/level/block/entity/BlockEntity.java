// Stand-in for the host's net.minecraft.world.level.block.entity.BlockEntity: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BlockEntity {
    protected final BlockPos pos;

    public BlockEntity(BlockPos pos) { this.pos = pos; }
}
