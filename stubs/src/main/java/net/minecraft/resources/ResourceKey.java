// Stand-in for the host's net.minecraft.resources.ResourceKey: only what the Cosy mods call, not the real game.
package net.minecraft.resources;

public class ResourceKey {
}
