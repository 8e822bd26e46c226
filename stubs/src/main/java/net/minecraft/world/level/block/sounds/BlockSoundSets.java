// Stand-in for the host's net.minecraft.world.level.block.sounds.BlockSoundSets: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.block.sounds;

public enum BlockSoundSets { STONE, WOOD, GRASS }
