// Stand-in for the host's net.minecraft.world.level.storage.loot.LootTable: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
