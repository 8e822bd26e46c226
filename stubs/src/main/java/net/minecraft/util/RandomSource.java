// Stand-in for the host's net.minecraft.util.RandomSource: only what the Cosy mods call, not the real game.
package net.minecraft.util;

public interface RandomSource {
}
