// Stand-in for the host's net.fabricmc.fabric.api.biome.v1.BiomeSelectors: only what the Cosy mods call, not the real game.
package net.fabricmc.fabric.api.biome.v1;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public final class BiomeSelectors {
    private BiomeSelectors() {}

    @SafeVarargs
    public static Predicate<BiomeSelectionContext> includeByKey(ResourceKey<Biome>... keys) { return includeByKey(List.of(keys)); }

    public static Predicate<BiomeSelectionContext> includeByKey(Collection<ResourceKey<Biome>> keys) {
        return c -> keys.contains(c.key());
    }

    public static Predicate<BiomeSelectionContext> tag(TagKey<Biome> tag) { return c -> c.hasTag(tag); }
}
