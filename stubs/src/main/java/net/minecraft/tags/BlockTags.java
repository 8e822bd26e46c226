// Stand-in for the host's net.minecraft.tags.BlockTags: only what the Cosy mods call, not the real game.
package net.minecraft.tags;

public class BlockTags {
}
