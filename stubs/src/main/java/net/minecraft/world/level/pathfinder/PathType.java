// Stand-in for the host's net.minecraft.world.level.pathfinder.PathType: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.pathfinder;

public enum PathType {
}
