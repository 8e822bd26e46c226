// Stand-in for the host's net.minecraft.world.item.Item: only what the Cosy mods call, not the real game.
package net.minecraft.world.item;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Properties properties;

    public Item(Properties properties) { this.properties = properties; }

    public ResourceKey<Item> key() { return properties.id; }

    public Rarity rarity() { return properties.rarity; }

    public FoodProperties food() { return properties.food; }

    public EntityType<?> spawns() { return properties.spawns; }

    public Set<DataComponents> components() { return properties.components; }

    /**
     * Always passes in this stub. In the game, an item with food properties starts being eaten
     * when used.
     */
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    public String toString() { return properties.id == null ? "item" : properties.id.identifier().toString(); }

    public static class Properties {
        ResourceKey<Item> id;
        int maxStack = 64;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant, blockDescription;
        FoodProperties food;
        EntityType<?> spawns;
        final Set<DataComponents> components = EnumSet.noneOf(DataComponents.class);

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int n) {
            maxStack = n;
            return this;
        }

        public Properties rarity(Rarity r) {
            rarity = r;
            return this;
        }

        public Properties fireResistant() {
            fireResistant = true;
            return this;
        }

        public Properties food(FoodProperties f) {
            food = f;
            return this;
        }

        public Properties spawns(EntityType<?> type) {
            spawns = type;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            blockDescription = true;
            return this;
        }

        /**
         * Records only which component types are present, with no values. The game's version takes
         * a component type and its value.
         */
        public Properties component(DataComponents c) {
            components.add(c);
            return this;
        }
    }
}
