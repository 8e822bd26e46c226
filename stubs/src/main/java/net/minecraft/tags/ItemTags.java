// Stand-in for the host's net.minecraft.tags.ItemTags: only what the Cosy mods call, not the real game.
package net.minecraft.tags;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ItemTags {
    public static final TagKey<Item> FISHES = TagKey.<Item>of("fishes").add(Items.COD).add(Items.SALMON).add(Items.COOKED_SALMON);

    private ItemTags() {}
}
