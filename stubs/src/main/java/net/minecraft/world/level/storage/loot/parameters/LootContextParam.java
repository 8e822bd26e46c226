// Stand-in for the host's net.minecraft.world.level.storage.loot.parameters.LootContextParam: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {}
