// Stand-in for the host's net.minecraft.world.level.material.MapColor: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.material;

public enum MapColor { NONE, WOOD, STONE, GRASS, DIRT, WATER }
