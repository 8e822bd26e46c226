// Stand-in for the host's net.minecraft.world.item.SpawnEggItem: only what the Cosy mods call, not the real game.
package net.minecraft.world.item;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Properties properties) { super(properties); }
}
