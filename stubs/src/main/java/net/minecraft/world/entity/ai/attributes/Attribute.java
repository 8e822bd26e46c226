// Stand-in for the host's net.minecraft.world.entity.ai.attributes.Attribute: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {}
