// Stand-in for the host's net.minecraft.server.ReloadableServerRegistries: only what the Cosy mods call, not the real game.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** The data-pack registries; loot tables are read from data/<ns>/loot_table/<path>.json on the class path. */
public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {}

    public static final class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> tables = new HashMap<>();

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return tables.computeIfAbsent(key, LootTable::load);
        }
    }
}
