// Stand-in for the host's net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext: only what the Cosy mods call, not the real game.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/** The biome a modification is asked about. */
public record BiomeSelectionContext(ResourceKey<Biome> key) {
    public boolean hasTag(TagKey<Biome> tag) { return tag.contains(key); }
}
