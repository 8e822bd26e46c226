// Stand-in for the host's net.minecraft.world.entity.ai.attributes.AttributeSupplier: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
}
