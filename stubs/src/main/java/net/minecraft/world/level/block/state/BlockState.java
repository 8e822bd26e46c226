// Stand-in for the host's net.minecraft.world.level.block.state.BlockState: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block with its property values; setValue gives a new state. */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }

    public boolean is(Block b) { return block == b; }

    public boolean is(TagKey<Block> tag) { return tag.contains(block); }

    public boolean isAir() { return block.properties().air; }

    public FluidState getFluidState() { return block.properties().water ? FluidState.WATER : FluidState.EMPTY; }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.properties().collision && !isAir() && !block.properties().water ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    /**
     * Any colliding block is sturdy on every face here; the game checks that face's support shape.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, net.minecraft.core.Direction face) {
        return !getCollisionShape(level, pos).isEmpty();
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> p) { return (T) values.getOrDefault(p, p.defaultValue()); }

    /**
     * Accepts any property, where the game throws for one the block does not have.
     */
    public <T> BlockState setValue(Property<T> p, T value) {
        Map<Property<?>, Object> m = new HashMap<>(values);
        m.put(p, value);
        return new BlockState(block, m);
    }

    @Override
    public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
