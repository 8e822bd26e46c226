// Stand-in for the host's net.minecraft.sounds.SoundEvent: only what the Cosy mods call, not the real game.
package net.minecraft.sounds;

public class SoundEvent {
}
