// Stand-in for the host's net.minecraft.world.item.Rarity: only what the Cosy mods call, not the real game.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
