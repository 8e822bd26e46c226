// Stand-in for the host's net.minecraft.world.level.pathfinder.PathType: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    WALKABLE(0), WATER(8), WATER_BORDER(8), BLOCKED(-1);

    public final float malus;

    PathType(float malus) { this.malus = malus; }
}
