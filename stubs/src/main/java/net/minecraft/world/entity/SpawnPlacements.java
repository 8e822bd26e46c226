// Stand-in for the host's net.minecraft.world.entity.SpawnPlacements: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

public class SpawnPlacements {
}
