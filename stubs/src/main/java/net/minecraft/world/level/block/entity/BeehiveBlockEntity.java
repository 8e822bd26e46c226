// Stand-in for the host's net.minecraft.world.level.block.entity.BeehiveBlockEntity: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.block.entity;

public class BeehiveBlockEntity {
}
