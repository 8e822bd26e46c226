// Stand-in for the host's net.minecraft.core.component.DataComponents: only what the Cosy mods call, not the real game.
package net.minecraft.core.component;

/** Names of the item data components the mods ask about. */
public enum DataComponents { BLOCKS_ATTACKS }
