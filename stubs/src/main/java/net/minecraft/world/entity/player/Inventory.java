// Stand-in for the host's net.minecraft.world.entity.player.Inventory: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();

    public boolean add(ItemStack stack) { return !stack.isEmpty() && items.add(stack); }

    /** Whether any stack holds the same item as the one given. */
    public boolean contains(ItemStack stack) {
        for (ItemStack s : items) if (!s.isEmpty() && s.getItem() == stack.getItem()) return true;
        return false;
    }
}
