// Stand-in for the host's net.minecraft.world.entity.MoverType: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

public enum MoverType { SELF, PLAYER }
