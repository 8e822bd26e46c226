// Stand-in for the host's net.fabricmc.fabric.api.biome.v1.BiomeModifications: only what the Cosy mods call, not the real game.
package net.fabricmc.fabric.api.biome.v1;

public class BiomeModifications {
}
