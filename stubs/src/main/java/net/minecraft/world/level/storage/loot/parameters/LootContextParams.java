// Stand-in for the host's net.minecraft.world.level.storage.loot.parameters.LootContextParams: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParams {
}
