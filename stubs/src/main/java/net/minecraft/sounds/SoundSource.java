// Stand-in for the host's net.minecraft.sounds.SoundSource: only what the Cosy mods call, not the real game.
package net.minecraft.sounds;

public enum SoundSource { MASTER, HOSTILE, NEUTRAL, AMBIENT, PLAYERS }
