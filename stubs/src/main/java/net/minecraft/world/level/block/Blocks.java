// Stand-in for the host's net.minecraft.world.level.block.Blocks: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = of("air", p -> p.air = true, BlockTags.REPLACEABLE);
    public static final Block WATER = of("water", p -> p.water = true, BlockTags.REPLACEABLE);
    public static final Block STONE = of("stone", p -> {}, BlockTags.BASE_STONE_OVERWORLD, BlockTags.DEEPSLATE_ORE_REPLACEABLES);
    public static final Block DIRT = of("dirt", p -> {}, BlockTags.DIRT, BlockTags.ANIMALS_SPAWNABLE_ON);
    public static final Block GRASS_BLOCK = of("grass_block", p -> {}, BlockTags.DIRT, BlockTags.ANIMALS_SPAWNABLE_ON,
            BlockTags.FOXES_SPAWNABLE_ON);
    public static final Block COARSE_DIRT = of("coarse_dirt", p -> {}, BlockTags.DIRT, BlockTags.FOXES_SPAWNABLE_ON);
    public static final Block PODZOL = of("podzol", p -> {}, BlockTags.DIRT, BlockTags.FOXES_SPAWNABLE_ON);
    public static final Block ROOTED_DIRT = of("rooted_dirt", p -> {}, BlockTags.DIRT);
    public static final Block MYCELIUM = of("mycelium", p -> {}, BlockTags.DIRT);
    public static final Block MOSS_BLOCK = of("moss_block", p -> {}, BlockTags.DIRT);
    public static final Block MUD = of("mud", p -> {}, BlockTags.DIRT);
    /**
     * Moss carpet has no collision here; in the game carpets have a thin collision box.
     */
    public static final Block MOSS_CARPET = of("moss_carpet", p -> p.collision = false);
    public static final Block SAND = of("sand", p -> {}, BlockTags.SAND);
    public static final Block GRAVEL = of("gravel", p -> {});
    public static final Block CLAY = of("clay", p -> {});
    public static final Block SNOW = of("snow", p -> p.collision = false, BlockTags.REPLACEABLE);
    public static final Block SNOW_BLOCK = of("snow_block", p -> {}, BlockTags.FOXES_SPAWNABLE_ON);
    public static final Block BASALT = of("basalt", p -> {}, BlockTags.BASE_STONE_NETHER);
    public static final Block IRON_ORE = of("iron_ore", p -> {}, BlockTags.ORES);
    public static final Block OAK_LOG = of("oak_log", p -> {}, BlockTags.LOGS);
    public static final Block OAK_LEAVES = of("oak_leaves", p -> {}, BlockTags.LEAVES);
    public static final Block OAK_SAPLING = of("oak_sapling", p -> p.collision = false, BlockTags.SAPLINGS);
    public static final Block POPPY = of("poppy", p -> p.collision = false, BlockTags.FLOWERS, BlockTags.SMALL_FLOWERS);
    public static final Block TORCH = of("torch", p -> {
        p.collision = false;
        p.lightEmission = 14;
    });
    public static final Block BEEHIVE = new BeehiveBlock(props("beehive"));
    public static final Block CHEST = new ChestBlock(props("chest"));

    static {
        BlockTags.BEEHIVES.add(BEEHIVE);
    }

    private Blocks() {}

    /**
     * Only sets the id; unlike the game's Blocks, which registers each block in the block
     * registry, nothing here is registered.
     */
    private static BlockBehaviour.Properties props(String name) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", name)));
    }

    @SafeVarargs
    private static Block of(String name, java.util.function.Consumer<BlockBehaviour.Properties> setup, TagKey<Block>... tags) {
        BlockBehaviour.Properties p = props(name);
        setup.accept(p);
        Block b = new Block(p);
        // Tag membership is fixed here in code when the class loads, whereas the game fills block
        // tags from data packs.
        for (TagKey<Block> t : tags) t.add(b);
        return b;
    }
}
