// Stand-in for the host's net.minecraft.sounds.SoundEvents: only what the Cosy mods call, not the real game.
package net.minecraft.sounds;

public class SoundEvents {
}
