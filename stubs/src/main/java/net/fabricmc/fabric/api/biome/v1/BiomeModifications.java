// Stand-in for the host's net.fabricmc.fabric.api.biome.v1.BiomeModifications: only what the Cosy mods call, not the real game.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** Records the natural spawns that mods add to biomes. */
public final class BiomeModifications {
    public static final List<Spawn> SPAWNS = new ArrayList<>();

    private BiomeModifications() {}

    public record Spawn(Predicate<BiomeSelectionContext> biomes, MobCategory category, EntityType<?> type,
            int weight, int minGroup, int maxGroup) {}

    public static void addSpawn(Predicate<BiomeSelectionContext> biomes, MobCategory category, EntityType<?> type,
            int weight, int min, int max) {
        SPAWNS.add(new Spawn(biomes, category, type, weight, min, max));
    }
}
