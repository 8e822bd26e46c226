// Stand-in for the host's net.minecraft.world.level.block.ChestBlock: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public class ChestBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing", Direction.NORTH);

    public ChestBlock(Properties properties) { super(properties); }
}
