// Stand-in for the host's net.minecraft.world.entity.SpawnGroupData: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

public interface SpawnGroupData {}
