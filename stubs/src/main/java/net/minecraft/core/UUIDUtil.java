// Stand-in for the host's net.minecraft.core.UUIDUtil: only what the Cosy mods call, not the real game.
package net.minecraft.core;

public class UUIDUtil {
}
