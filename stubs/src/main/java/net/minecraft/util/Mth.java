// Stand-in for the host's net.minecraft.util.Mth: only what the Cosy mods call, not the real game.
package net.minecraft.util;

public class Mth {
}
