// Stand-in for the host's net.minecraft.world.entity.MobCategory: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC }
