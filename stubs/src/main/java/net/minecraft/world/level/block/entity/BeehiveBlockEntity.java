// Stand-in for the host's net.minecraft.world.level.block.entity.BeehiveBlockEntity: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BeehiveBlockEntity extends BlockEntity {
    public BeehiveBlockEntity(BlockPos pos) { super(pos); }

    public enum BeeReleaseStatus { HONEY_DELIVERED, BEE_RELEASED, EMERGENCY }
}
