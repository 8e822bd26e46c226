// Stand-in for the host's net.minecraft.world.level.block.state.properties.Property: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.block.state.properties;

/** A named block state property with its default value. */
public record Property<T>(String name, T defaultValue) {}
