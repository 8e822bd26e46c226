// Stand-in for the host's net.minecraft.tags.BiomeTags: only what the Cosy mods call, not the real game.
package net.minecraft.tags;

import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_OVERWORLD = TagKey.of("is_overworld");

    private BiomeTags() {}
}
