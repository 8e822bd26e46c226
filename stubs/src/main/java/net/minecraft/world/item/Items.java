// Stand-in for the host's net.minecraft.world.item.Items: only what the Cosy mods call, not the real game.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * No food properties are set here, so food() is null for apple, beef and the other foods,
     * unlike in the game.
     */
    public static final Item APPLE = of("apple");
    public static final Item BEEF = of("beef");
    public static final Item BONE_MEAL = of("bone_meal");
    public static final Item CHICKEN = of("chicken");
    public static final Item COD = of("cod");
    public static final Item COOKED_SALMON = of("cooked_salmon");
    public static final Item ENCHANTED_GOLDEN_APPLE = of("enchanted_golden_apple");
    /**
     * Glowstone, lanterns, torches, sea lantern and shroomlight are plain items with no block
     * here. The game registers them as block items.
     */
    public static final Item GLOWSTONE = of("glowstone");
    public static final Item GOLDEN_APPLE = of("golden_apple");
    public static final Item GOLDEN_CARROT = of("golden_carrot");
    public static final Item HONEYCOMB = of("honeycomb");
    public static final Item LANTERN = of("lantern");
    public static final Item MUTTON = of("mutton");
    public static final Item PORKCHOP = of("porkchop");
    public static final Item RABBIT = of("rabbit");
    public static final Item SALMON = of("salmon");
    public static final Item SEA_LANTERN = of("sea_lantern");
    public static final Item SHROOMLIGHT = of("shroomlight");
    public static final Item SOUL_LANTERN = of("soul_lantern");
    public static final Item SOUL_TORCH = of("soul_torch");
    public static final Item SUGAR = of("sugar");
    public static final Item SWEET_BERRIES = of("sweet_berries");
    public static final Item TORCH = of("torch");
    public static final Item SADDLE = of("saddle");
    public static final Item WHEAT = of("wheat");
    public static final Item POPPY = register(new BlockItem(Blocks.POPPY, props("poppy")));
    public static final Item SHIELD = register(new Item(props("shield").stacksTo(1).component(DataComponents.BLOCKS_ATTACKS)));

    private Items() {}

    /** Loading this class registers the game's own items. */
    public static void bootstrap() {}

    private static Item.Properties props(String name) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("minecraft", name)));
    }

    private static Item of(String name) { return register(new Item(props(name))); }

    private static Item register(Item item) { return Registry.register(BuiltInRegistries.ITEM, item.key().identifier(), item); }
}
