// Stand-in for the host's net.minecraft.world.level.storage.loot.parameters.LootContextParamSets: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
}
