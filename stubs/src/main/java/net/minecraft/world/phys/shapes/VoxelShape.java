// Stand-in for the host's net.minecraft.world.phys.shapes.VoxelShape: only what the Cosy mods call, not the real game.
package net.minecraft.world.phys.shapes;

public record VoxelShape(boolean isEmpty) {
    public static final VoxelShape EMPTY = new VoxelShape(true);
    public static final VoxelShape BLOCK = new VoxelShape(false);
}
