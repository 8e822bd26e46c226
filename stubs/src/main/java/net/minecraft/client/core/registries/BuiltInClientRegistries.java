// Stand-in for the host's net.minecraft.client.core.registries.BuiltInClientRegistries: only what the Cosy mods call, not the real game.
package net.minecraft.client.core.registries;

public class BuiltInClientRegistries {
}
