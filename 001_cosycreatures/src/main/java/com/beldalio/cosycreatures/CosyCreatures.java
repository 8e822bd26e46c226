/*
 * Registers the mod's content with the game registries in two phases. The eight entity types are
 * built and registered while the class's static fields initialise, through mob() and entity().
 * Everything else (sounds, spawn eggs, materials, drops, the antler mount and the creative tab) is
 * registered in onInitialize. The item() helper appends each registered item to the shared TAB
 * list in registration order, which is the order the creative tab later shows. Spawn weights come
 * from the CreaturesConfig loaded during static initialisation, and spawn() skips a creature whose
 * weight is zero.
 */
package com.beldalio.cosycreatures;

import com.beldalio.cosycreatures.rpg.RpgCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.sounds.BlockSoundSets;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cosy Creatures: registers the creatures, their sounds, items and the antler
 * mount, adds their natural spawns and the creative tab, and notes when the
 * Cosy RPG or Cosy Keeper companions are present.
 */
public class CosyCreatures implements ModInitializer {

    /**
     * Namespace for every identifier built by id(), so all sounds, items, blocks and entity types
     * land under cosycreatures:.
     */
    public static final String MOD_ID = "cosycreatures";
    /**
     * Must stay above CONFIG: static fields initialise in textual order, and
     * CreaturesConfig.load() logs through LOG when reading or writing fails, so moving this below
     * CONFIG would leave it null at that moment.
     */
    public static final Logger LOG = LoggerFactory.getLogger("Cosy Creatures");

    /** Anything added here appears in the mod's creative tab. */
    public static final List<Item> TAB = new ArrayList<>();

    /**
     * Loaded once when the class initialises, with weights already clamped to 0..100; it must stay
     * above the weight fields below, which read it during the same textual-order initialisation.
     */
    public static final CreaturesConfig CONFIG = CreaturesConfig.load();

    // Spawn weights from config/cosycreatures.json.
    public static final int STAG_WEIGHT = CONFIG.stagWeight;
    public static final int BEAR_WEIGHT = CONFIG.bearWeight;
    public static final int HERON_WEIGHT = CONFIG.heronWeight;
    public static final int OTTER_WEIGHT = CONFIG.otterWeight;

    // Where each species may spawn naturally (vanilla biome keys).
    public static final List<ResourceKey<Biome>> STAG_BIOMES = List.of(
            Biomes.FOREST, Biomes.BIRCH_FOREST, Biomes.FLOWER_FOREST, Biomes.OLD_GROWTH_BIRCH_FOREST,
            Biomes.MEADOW, Biomes.DARK_FOREST);

    /**
     * A biome may appear in several lists: dark forest and old-growth birch forest get both stags
     * and bears, each as a separate spawn entry.
     */
    public static final List<ResourceKey<Biome>> BEAR_BIOMES = List.of(
            Biomes.TAIGA, Biomes.OLD_GROWTH_PINE_TAIGA, Biomes.OLD_GROWTH_SPRUCE_TAIGA,
            Biomes.DARK_FOREST, Biomes.OLD_GROWTH_BIRCH_FOREST);

    /**
     * River and swamp are shared with the otter list, so both species compete for spawns there.
     */
    public static final List<ResourceKey<Biome>> HERON_BIOMES =
            List.of(Biomes.RIVER, Biomes.SWAMP, Biomes.MANGROVE_SWAMP);

    public static final List<ResourceKey<Biome>> OTTER_BIOMES =
            List.of(Biomes.RIVER, Biomes.SWAMP);

    public static final List<ResourceKey<Biome>> GOLEM_BIOMES =
            List.of(Biomes.LUSH_CAVES);

    public static final List<ResourceKey<Biome>> MOTH_BIOMES =
            List.of(Biomes.PLAINS, Biomes.SUNFLOWER_PLAINS, Biomes.FLOWER_FOREST, Biomes.MEADOW);

    public static final List<ResourceKey<Biome>> SERPENT_BIOMES =
            List.of(Biomes.OCEAN, Biomes.COLD_OCEAN, Biomes.LUKEWARM_OCEAN, Biomes.WARM_OCEAN);

    /**
     * Only used when CONFIG.bossEnabled is set; see onInitialize.
     */
    public static final List<ResourceKey<Biome>> WYVERN_BIOMES =
            List.of(Biomes.WINDSWEPT_SAVANNA, Biomes.BASALT_DELTAS);

    // Mob sounds, registered in onInitialize.
    public static SoundEvent STAG_CALL;
    public static SoundEvent BEAR_GROWL;
    public static SoundEvent BEAR_ROAR;
    public static SoundEvent HERON_CALL;
    public static SoundEvent OTTER_CHIRP;
    public static SoundEvent GOLEM_RUMBLE;
    public static SoundEvent MOTH_FLUTTER;
    public static SoundEvent SERPENT_CALL;
    public static SoundEvent WYVERN_ROAR;
    public static SoundEvent WYVERN_BREATH;

    /**
     * The three floats are width, height and eye height in blocks: a stag is 1.0 wide and 1.6
     * tall, with its eyes at 1.45.
     */
    public static final EntityType<StagEntity> STAG = mob("ridgeback_stag",
            StagEntity::new, 1.0F, 1.6F, 1.45F, StagEntity::createAttributes,
            StagEntity::checkSpawn);

    public static final EntityType<BrambleBearEntity> BEAR = mob("bramble_bear",
            BrambleBearEntity::new, 1.3F, 1.35F, 1.15F, BrambleBearEntity::createAttributes,
            BrambleBearEntity::checkSpawn);

    public static final EntityType<HeronEntity> HERON = mob("grey_heron",
            HeronEntity::new, 0.6F, 1.3F, 1.2F, HeronEntity::createAttributes,
            HeronEntity::checkSpawn);

    public static final EntityType<OtterEntity> OTTER = mob("river_otter",
            OtterEntity::new, 0.6F, 0.5F, 0.4F, OtterEntity::createAttributes,
            OtterEntity::checkSpawn);

    public static final EntityType<MossGolemEntity> GOLEM = mob("moss_golem",
            MossGolemEntity::new, 1.6F, 2.6F, 2.2F, MossGolemEntity::createAttributes,
            MossGolemEntity::checkSpawn);

    /**
     * The moth goes through entity() because it needs the AMBIENT category and no placement
     * restriction; the last two arguments give a client tracking range of 8 and no fire immunity.
     */
    public static final EntityType<LanternMothEntity> MOTH = entity("lantern_moth",
            LanternMothEntity::new, MobCategory.AMBIENT, SpawnPlacementTypes.NO_RESTRICTIONS,
            1.4F, 1.0F, 0.5F, LanternMothEntity::createAttributes,
            LanternMothEntity::checkSpawn, 8, false);

    /**
     * Water creature placed in water; its tracking range of 10 matches what mob() uses for the
     * ground creatures.
     */
    public static final EntityType<SerpentEntity> SERPENT = entity("deepwater_serpent",
            SerpentEntity::new, MobCategory.WATER_CREATURE, SpawnPlacementTypes.IN_WATER,
            1.3F, 1.1F, 0.6F, SerpentEntity::createAttributes,
            SerpentEntity::checkSpawn, 10, false);

    /**
     * Ground placement and the CREATURE category like mob(), but with the widest tracking range
     * here (16) and fire immunity, which mob() cannot set.
     */
    public static final EntityType<WyvernEntity> WYVERN = entity("ember_wyvern",
            WyvernEntity::new, MobCategory.CREATURE, SpawnPlacementTypes.ON_GROUND,
            2.2F, 2.4F, 2.0F, WyvernEntity::createAttributes,
            WyvernEntity::checkSpawn, 16, true);

    // Spawn eggs, registered in onInitialize.
    public static Item STAG_EGG;
    public static Item BEAR_EGG;
    public static Item HERON_EGG;
    public static Item OTTER_EGG;
    public static Item GOLEM_EGG;
    public static Item MOTH_EGG;
    public static Item SERPENT_EGG;
    public static Item WYVERN_EGG;

    // Materials.
    public static Item HEARTSTONE;
    public static Item MOTH_DUST;
    public static Item SERPENT_SCALE;
    public static Item EMBER_SCALE;

    // Mob drops: raw and cooked venison, shed antler and river shell.
    public static Item VENISON;
    public static Item COOKED_VENISON;
    public static Item SHED_ANTLER;
    public static Item RIVER_SHELL;

    // Antler mount block, with its block item.
    public static Block ANTLER_MOUNT;

    /**
     * Creates a variable-range event, whose audible distance follows the volume it is played at,
     * and registers it under the same id it was created with.
     */
    private static SoundEvent sound(String path) {
        Identifier id = id(path);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    /**
     * For example id("moss_golem") gives cosycreatures:moss_golem; it is public and usable from
     * other classes.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // The sound fields stay null until these lines run, so nothing may play them before
        // onInitialize.
        STAG_CALL = sound("entity.ridgeback_stag.call");
        BEAR_GROWL = sound("entity.bramble_bear.growl");
        BEAR_ROAR = sound("entity.bramble_bear.roar");
        HERON_CALL = sound("entity.grey_heron.call");
        OTTER_CHIRP = sound("entity.river_otter.chirp");
        GOLEM_RUMBLE = sound("entity.moss_golem.rumble");
        MOTH_FLUTTER = sound("entity.lantern_moth.flutter");
        SERPENT_CALL = sound("entity.deepwater_serpent.call");
        WYVERN_ROAR = sound("entity.ember_wyvern.roar");
        WYVERN_BREATH = sound("entity.ember_wyvern.breath");

        // Spawn eggs — items need their EntityType, so they're registered after
        // the mobs above (static field initialisation guarantees they exist).
        STAG_EGG = item("ridgeback_stag_spawn_egg", p -> new SpawnEggItem(p.spawns(STAG)));
        BEAR_EGG = item("bramble_bear_spawn_egg", p -> new SpawnEggItem(p.spawns(BEAR)));
        HERON_EGG = item("grey_heron_spawn_egg", p -> new SpawnEggItem(p.spawns(HERON)));
        OTTER_EGG = item("river_otter_spawn_egg", p -> new SpawnEggItem(p.spawns(OTTER)));
        GOLEM_EGG = item("moss_golem_spawn_egg", p -> new SpawnEggItem(p.spawns(GOLEM)));
        MOTH_EGG = item("lantern_moth_spawn_egg", p -> new SpawnEggItem(p.spawns(MOTH)));
        SERPENT_EGG = item("deepwater_serpent_spawn_egg", p -> new SpawnEggItem(p.spawns(SERPENT)));
        WYVERN_EGG = item("ember_wyvern_spawn_egg", p -> new SpawnEggItem(p.spawns(WYVERN)));

        // Each item() call also appends to TAB, so this order sets the creative tab order: eggs,
        // then materials, drops and finally the antler mount's block item.
        HEARTSTONE = item("heartstone", p -> new Item(p.rarity(Rarity.RARE)));
        MOTH_DUST = item("moth_dust", Item::new);
        SERPENT_SCALE = item("serpent_scale", Item::new);
        // Fire resistance lets the dropped item survive fire and lava.
        EMBER_SCALE = item("ember_scale", p -> new Item(p.fireResistant().rarity(
                Rarity.UNCOMMON)));

        // Drops. Cooked venison is more filling than the raw cut.
        VENISON = item("venison", p -> new Item(p.food(
                new FoodProperties.Builder().nutrition(3).saturationModifier(0.3f).build())));
        // Raw venison gives 3 nutrition with a 0.3 saturation modifier; cooked gives 8 with 0.8.
        COOKED_VENISON = item("cooked_venison", p -> new Item(p.food(
                new FoodProperties.Builder().nutrition(8).saturationModifier(0.8f).build())));
        // Plain items: Item::new takes the prepared Properties, which carry only the id.
        SHED_ANTLER = item("shed_antler", Item::new);
        RIVER_SHELL = item("river_shell", Item::new);

        // The antler mount: a fragile wooden block without collision that pops
        // off when pushed.
        ANTLER_MOUNT = block("antler_mount", AntlerMountBlock::new, BlockBehaviour.Properties.of()
                .mapColor(MapColor.WOOD).strength(0.8f).sound(BlockSoundSets.WOOD)
                .noOcclusion().noCollision().pushReaction(PushReaction.POPPED).ignitedByLava());

        // Natural spawns; a weight of 0 turns a creature's spawn off.
        spawn(STAG_BIOMES, MobCategory.CREATURE, STAG, STAG_WEIGHT, 2, 4);
        // The last two arguments are the minimum and maximum group size: stags and otters appear
        // in groups of 2 to 4, bears 1 to 3, herons singly.
        spawn(BEAR_BIOMES, MobCategory.CREATURE, BEAR, BEAR_WEIGHT, 1, 3);
        spawn(HERON_BIOMES, MobCategory.CREATURE, HERON, HERON_WEIGHT, 1, 1);
        spawn(OTTER_BIOMES, MobCategory.CREATURE, OTTER, OTTER_WEIGHT, 2, 4);
        // The golem, moth, serpent and wyvern read their weights straight from CONFIG; they are
        // clamped the same way as the four weight fields.
        spawn(GOLEM_BIOMES, MobCategory.CREATURE, GOLEM, CONFIG.mossGolemWeight, 1, 1);
        spawn(MOTH_BIOMES, MobCategory.AMBIENT, MOTH, CONFIG.lanternMothWeight, 1, 2);
        spawn(SERPENT_BIOMES, MobCategory.WATER_CREATURE, SERPENT, CONFIG.deepwaterSerpentWeight, 1, 1);
        // The Ember Wyvern spawns naturally only when bossEnabled is set.
        if (CONFIG.bossEnabled) {
            // With bossEnabled off, emberWyvernWeight is ignored, though the wyvern's entity type
            // and spawn egg are still registered.
            spawn(WYVERN_BIOMES, MobCategory.CREATURE, WYVERN, CONFIG.emberWyvernWeight, 1, 1);
        }

        // The tab's key is cosycreatures:creatures; its title uses the translation key
        // itemGroup.cosycreatures.creatures.
        ResourceKey<CreativeModeTab> tabKey = ResourceKey.create(
                Registries.CREATIVE_MODE_TAB, id("creatures"));
        // The icon and item list are lambdas run when the tab is displayed, so STAG_EGG is set by
        // then and displayItems sees everything in TAB at that time.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, tabKey,
                FabricCreativeModeTab.builder()
                        .title(Component.translatable("itemGroup." + MOD_ID + ".creatures"))
                        .icon(() -> new ItemStack(STAG_EGG))
                        .displayItems((params, output) -> {
                            // A fresh one-item stack is made for each TAB entry every time the tab
                            // is filled.
                            for (Item item : TAB) output.accept(new ItemStack(item));
                        })
                        .build());

        // These lines only log; the compatibility classes decide whether each companion is
        // present.
        if (RpgCompat.active()) {
            LOG.info("Cosy RPG found: the Ember Wyvern is a World Boss (Marks, reputation, spoils)");
        }
        if (KeeperCompat.active()) {
            LOG.info("Cosy Keeper found: natural creature spawns stay out of Keeper areas");
        }
    }

    /** A ground-spawning creature: spawning, attributes and tracking in one call. */
    public static <T extends Animal> EntityType<T> mob(String name,
            EntityType.EntityFactory<T> factory, float w, float h, float eye,
            Supplier<AttributeSupplier.Builder> attributes, SpawnPlacements.SpawnPredicate<T> spawnCheck) {
        // mob() always uses the CREATURE category, ground placement and a client tracking range of
        // 10, without fire immunity; entity() lets the caller choose those.
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, id(name));
        // The heightmap ignoring leaves puts spawn positions on the ground under trees, not on the
        // canopy. The same key goes to build() so the type's id matches its registry entry.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key,
                FabricEntityType.Builder.createMob(factory, MobCategory.CREATURE, builder -> builder
                                .defaultAttributes(attributes)
                                .spawnPlacement(SpawnPlacementTypes.ON_GROUND,
                                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawnCheck))
                        .sized(w, h).eyeHeight(eye).clientTrackingRange(10).build(key));
    }

    private static void spawn(List<ResourceKey<Biome>> biomes, MobCategory category,
            EntityType<?> type, int weight, int min, int max) {
        // Zero or negative weights add nothing; config clamping keeps weights at 0 or above, so 0
        // is the switch-off value.
        if (weight <= 0) return;
        // Adds one spawn entry to every listed biome for this category, with min and max bounding
        // the group size.
        BiomeModifications.addSpawn(BiomeSelectors.includeByKey(biomes),
                category, type, weight, min, max);
    }

    /** Like mob(), with category, placement, tracking range and fire immunity chosen by the caller. */
    public static <T extends Animal> EntityType<T> entity(String name,
            EntityType.EntityFactory<T> factory, MobCategory category,
            SpawnPlacementType placement,
            float w, float h, float eye, Supplier<AttributeSupplier.Builder> attributes,
            SpawnPlacements.SpawnPredicate<T> spawnCheck, int trackingRange, boolean fireImmune) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, id(name));
        EntityType.Builder<T> builder = FabricEntityType.Builder
                .createMob(factory, category, b -> b
                        .defaultAttributes(attributes)
                        .spawnPlacement(placement, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                                spawnCheck))
                .sized(w, h).eyeHeight(eye).clientTrackingRange(trackingRange);
        // fireImmune() returns the builder, so the result is reassigned; only the wyvern passes
        // true.
        if (fireImmune) builder = builder.fireImmune();
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    private static Item item(String name, Function<Item.Properties, Item> factory) {
        // The key is set on the Properties before the factory runs, as the item reads its id from
        // them; the factory may add more properties, as the egg, scale and food lambdas do.
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id(name));
        Item registered = Registry.register(BuiltInRegistries.ITEM, key,
                factory.apply(new Item.Properties().setId(key)));
        // Every item goes into TAB, block items included, so everything registered through here
        // shows in the creative tab.
        TAB.add(registered);
        return registered;
    }

    /** A block plus its BlockItem (so it's placeable and in the creative tab). */
    private static Block block(String name,
            Function<BlockBehaviour.Properties, Block> factory,
            BlockBehaviour.Properties props) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, id(name));
        // Block and item share the name, so both ids are, for example, cosycreatures:antler_mount.
        Block b = Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(props.setId(key)));
        // useBlockDescriptionPrefix gives the item the block's translation key. The next line
        // records the pairing in Item.BY_BLOCK so a lookup of the item for this block finds bi;
        // the cast holds because this factory always builds a BlockItem.
        Item bi = item(name, bp -> new BlockItem(b, bp.useBlockDescriptionPrefix()));
        ((BlockItem) bi).registerBlocks(Item.BY_BLOCK, bi);
        return b;
    }
}
