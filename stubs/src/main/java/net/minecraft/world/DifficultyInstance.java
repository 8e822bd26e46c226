// Stand-in for the host's net.minecraft.world.DifficultyInstance: only what the Cosy mods call, not the real game.
package net.minecraft.world;

public record DifficultyInstance(Difficulty difficulty) {}
