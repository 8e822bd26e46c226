// Stand-in for the host's net.minecraft.world.Difficulty: only what the Cosy mods call, not the real game.
package net.minecraft.world;

public enum Difficulty { PEACEFUL, EASY, NORMAL, HARD }
