// Stand-in for the host's net.minecraft.world.level.material.FluidState: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/** The fluid in a block: empty or a named fluid such as water. */
public record FluidState(String fluid) {
    public static final FluidState EMPTY = new FluidState("empty");
    public static final FluidState WATER = new FluidState("water");

    public boolean isEmpty() { return this == EMPTY; }

    public boolean is(TagKey<?> tag) { return tag.contains(fluid); }
}
