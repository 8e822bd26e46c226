// Stand-in for the host's net.minecraft.world.level.biome.Biome: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.biome;

public final class Biome {
    private Biome() {}
}
