// Stand-in for the host's net.minecraft.core.registries.BuiltInRegistries: only what the Cosy mods call, not the real game.
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
