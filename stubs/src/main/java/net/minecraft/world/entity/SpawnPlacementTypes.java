// Stand-in for the host's net.minecraft.world.entity.SpawnPlacementTypes: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

public enum SpawnPlacementTypes implements SpawnPlacementType { ON_GROUND, IN_WATER, NO_RESTRICTIONS }
