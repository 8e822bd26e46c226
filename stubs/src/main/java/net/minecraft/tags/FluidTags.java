// Stand-in for the host's net.minecraft.tags.FluidTags: only what the Cosy mods call, not the real game.
package net.minecraft.tags;

public final class FluidTags {
    public static final TagKey<Object> WATER = TagKey.of("water").add("water");

    private FluidTags() {}
}
