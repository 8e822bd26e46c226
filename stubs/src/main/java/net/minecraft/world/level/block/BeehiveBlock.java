// Stand-in for the host's net.minecraft.world.level.block.BeehiveBlock: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BeehiveBlock extends Block {
    public static final Property<Integer> HONEY_LEVEL = new Property<>("honey_level", 0);

    public BeehiveBlock(Properties properties) { super(properties); }

    /** Empties the hive's honey; the stand-in hive holds no bees to release. */
    public void releaseBeesAndResetHoneyLevel(Level level, BlockState state, BlockPos pos, Player player,
            BeehiveBlockEntity.BeeReleaseStatus status) {
        level.setBlock(pos, state.setValue(HONEY_LEVEL, 0), 3);
    }
}
