// Stand-in for the host's net.minecraft.tags.BlockTags: only what the Cosy mods call, not the real game.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

/**
 * Each key here carries only a name, without the block registry key that the game's tag keys hold.
 */
public final class BlockTags {
    public static final TagKey<Block> ANIMALS_SPAWNABLE_ON = TagKey.of("animals_spawnable_on");
    public static final TagKey<Block> BASE_STONE_NETHER = TagKey.of("base_stone_nether");
    public static final TagKey<Block> BASE_STONE_OVERWORLD = TagKey.of("base_stone_overworld");
    public static final TagKey<Block> BEEHIVES = TagKey.of("beehives");
    public static final TagKey<Block> DEEPSLATE_ORE_REPLACEABLES = TagKey.of("deepslate_ore_replaceables");
    public static final TagKey<Block> DIRT = TagKey.of("dirt");
    public static final TagKey<Block> FLOWERS = TagKey.of("flowers");
    public static final TagKey<Block> FOXES_SPAWNABLE_ON = TagKey.of("foxes_spawnable_on");
    public static final TagKey<Block> LEAVES = TagKey.of("leaves");
    public static final TagKey<Block> LOGS = TagKey.of("logs");
    public static final TagKey<Block> ORES = TagKey.of("ores");
    public static final TagKey<Block> REPLACEABLE = TagKey.of("replaceable");
    public static final TagKey<Block> SAND = TagKey.of("sand");
    public static final TagKey<Block> SAPLINGS = TagKey.of("saplings");
    public static final TagKey<Block> SMALL_FLOWERS = TagKey.of("small_flowers");

    private BlockTags() {}
}
