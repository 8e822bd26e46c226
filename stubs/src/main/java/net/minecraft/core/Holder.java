// Stand-in for the host's net.minecraft.core.Holder: only what the Cosy mods call, not the real game.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A registered value known by its key. */
public record Holder<T>(ResourceKey<T> key) {
    public boolean is(ResourceKey<T> other) { return key.equals(other); }
}
