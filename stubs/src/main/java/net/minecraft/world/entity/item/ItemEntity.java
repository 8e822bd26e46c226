// Stand-in for the host's net.minecraft.world.entity.item.ItemEntity: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.item;

public class ItemEntity {
}
