// Stand-in for the host's net.minecraft.core.Direction: only what the Cosy mods call, not the real game.
package net.minecraft.core;

public enum Direction {
}
