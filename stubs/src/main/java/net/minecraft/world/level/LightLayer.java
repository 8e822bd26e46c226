// Stand-in for the host's net.minecraft.world.level.LightLayer: only what the Cosy mods call, not the real game.
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
