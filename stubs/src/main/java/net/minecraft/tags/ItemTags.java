// Stand-in for the host's net.minecraft.tags.ItemTags: only what the Cosy mods call, not the real game.
package net.minecraft.tags;

public class ItemTags {
}
