// Stand-in for the host's net.minecraft.world.level.levelgen.Heightmap: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.levelgen;

public class Heightmap {
}
