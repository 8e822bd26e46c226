// Stand-in for the host's net.minecraft.world.level.storage.loot.LootParams: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

/** The level and the values a loot table roll may use. */
public record LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) {
    public RandomSource random() { return level.getRandom(); }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) { this.level = level; }

        public <T> Builder withParameter(LootContextParam<T> key, T value) {
            params.put(key, value);
            return this;
        }

        /** Fails when a parameter the set requires was not given. */
        public LootParams create(Set<LootContextParam<?>> required) {
            for (LootContextParam<?> p : required) {
                if (!params.containsKey(p)) throw new IllegalArgumentException("Missing loot parameter " + p.name());
            }
            return new LootParams(level, params);
        }
    }
}
