// Stand-in for the host's net.minecraft.world.item.Item: only what the Cosy mods call, not the real game.
package net.minecraft.world.item;

public class Item {
}
