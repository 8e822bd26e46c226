// Stand-in for the host's net.minecraft.world.item.ItemStack: only what the Cosy mods call, not the real game.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public boolean isEmpty() { return item == null || count <= 0; }

    public boolean is(Item other) { return !isEmpty() && item == other; }

    public boolean is(TagKey<Item> tag) { return !isEmpty() && tag.contains(item); }

    /**
     * Reads only the item's default components. In the game, each stack can add or remove
     * components of its own.
     */
    public boolean has(DataComponents c) { return !isEmpty() && item.components().contains(c); }

    public void shrink(int n) { count -= n; }

    public void grow(int n) { count += n; }

    /** Uses up n items, unless the player is in creative mode. */
    public void consume(int n, Player player) {
        if (player == null || !player.getAbilities().instabuild) shrink(n);
    }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }

    @Override
    public String toString() { return isEmpty() ? "empty" : count + " " + item; }
}
