// Stand-in for the host's net.minecraft.core.Registry: only what the Cosy mods call, not the real game.
package net.minecraft.core;

public interface Registry {
}
