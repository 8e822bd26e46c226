// Stand-in for the host's net.minecraft.world.level.storage.loot.parameters.LootContextParamSets: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public final class LootContextParamSets {
    public static final Set<LootContextParam<?>> GIFT = Set.of(LootContextParams.ORIGIN, LootContextParams.THIS_ENTITY);
    public static final Set<LootContextParam<?>> CHEST = Set.of(LootContextParams.ORIGIN);

    private LootContextParamSets() {}
}
