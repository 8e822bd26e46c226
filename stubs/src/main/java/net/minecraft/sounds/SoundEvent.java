// Stand-in for the host's net.minecraft.sounds.SoundEvent: only what the Cosy mods call, not the real game.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
    public static SoundEvent createVariableRangeEvent(Identifier id) { return new SoundEvent(id); }
}
