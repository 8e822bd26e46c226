// Stand-in for the host's net.minecraft.world.level.levelgen.Heightmap: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {}

    public enum Types { WORLD_SURFACE, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
