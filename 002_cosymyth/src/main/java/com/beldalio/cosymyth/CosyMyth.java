/*
 * Registers the mod's content at startup. It loads the config, then registers sounds, mob entity
 * types with their default attributes and spawn placement rules, and items. It then adds one spawn
 * egg per naturally spawning mob, biome spawn entries scaled by configured weights, and a creative
 * tab that shows every item registered through item(). The order matters: the spawn-egg loop reads
 * registry keys of entity types registered just before it, and the tab's display callback reads
 * TAB, which each item() call appends to. spawn() records each mob's base and effective weight by
 * name, and isNight lets a static override replace the world's darkness check.
 */
package com.beldalio.cosymyth;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CosyMyth implements ModInitializer {
    public static final String MOD_ID = "cosycreatures_myth";
    public static final Logger LOG = LoggerFactory.getLogger("Cosy Creatures: Mythical");

    /**
     * Evaluated once at class initialization: true when a mod with that id is present in the
     * loader.
     */
    public static final boolean RPG = FabricLoader.getInstance().isModLoaded("cosyrpg");
    public static final boolean KEEPER = FabricLoader.getInstance().isModLoaded("cosykeeper");

    /**
     * Filled only by item(), in registration order, so the creative tab lists items in the order
     * they are registered below.
     */
    public static final List<Item> TAB = new ArrayList<>();
    /**
     * Mob name to the hardcoded base weight passed to spawn(); a mob whose spawn() call is skipped
     * by config never gets an entry here.
     */
    public static final Map<String, Integer> BASE_WEIGHT = new LinkedHashMap<>();
    /**
     * Mob name to the weight actually used after the config multiplier; 0 means no biome spawn
     * entry was added.
     */
    public static final Map<String, Integer> WEIGHT = new LinkedHashMap<>();
    /** Override for the night condition checks; null = real world. */
    public static Boolean nightOverride = null;

    /**
     * Assigned in onInitialize, so they are null until the initializer has run.
     */
    public static SoundEvent GRYPHON_CRY, GRYPHON_HURT, WINGS_FLAP, WINGED_HORSE_CALL, UNICORN_CHIME,
            PHOENIX_TRILL, PHOENIX_REBIRTH, FOX_CHIRP, KRAKEN_RUMBLE, KRAKEN_TELEGRAPH, KRAKEN_SLAM,
            BASILISK_HISS, BASILISK_GAZE, SPIRIT_CHIME, WISP_HUM;

    public static EntityType<Gryphon> GRYPHON;
    public static EntityType<WingedHorse> WINGED_HORSE;
    public static EntityType<Unicorn> UNICORN;
    public static EntityType<Phoenix> PHOENIX;
    public static EntityType<PhoenixEmber> PHOENIX_EMBER;
    public static EntityType<SpiritFox> SPIRIT_FOX;
    public static EntityType<Kraken> KRAKEN;
    public static EntityType<Tentacle> TENTACLE;
    public static EntityType<Basilisk> BASILISK;
    public static EntityType<ForestSpirit> FOREST_SPIRIT;
    public static EntityType<Wisp> WISP;

    public static Item GRYPHON_FEATHER, SKY_FEATHER, UNICORN_HAIR, PHOENIX_FEATHER, SPIRIT_TUFT,
            KRAKEN_INK_SAC, TIDECALLER_PEARL, BASILISK_SCALE, GAZEWARD_CHARM;

    @Override
    public void onInitialize() {
        // Must run before anything below, since spawn() and the local config lookup both read the
        // loaded config.
        MythConfig.load();

        GRYPHON_CRY = sound("entity.gryphon.cry");
        GRYPHON_HURT = sound("entity.gryphon.hurt");
        WINGS_FLAP = sound("entity.wings.flap");
        WINGED_HORSE_CALL = sound("entity.winged_horse.call");
        UNICORN_CHIME = sound("entity.unicorn.chime");
        PHOENIX_TRILL = sound("entity.phoenix.trill");
        PHOENIX_REBIRTH = sound("entity.phoenix.rebirth");
        FOX_CHIRP = sound("entity.spirit_fox.chirp");
        KRAKEN_RUMBLE = sound("entity.kraken.rumble");
        KRAKEN_TELEGRAPH = sound("entity.kraken.telegraph");
        KRAKEN_SLAM = sound("entity.kraken.slam");
        BASILISK_HISS = sound("entity.basilisk.hiss");
        BASILISK_GAZE = sound("entity.basilisk.gaze");
        SPIRIT_CHIME = sound("entity.forest_spirit.chime");
        WISP_HUM = sound("entity.will_o_wisp.hum");

        // Ground mobs get the MOTION_BLOCKING_NO_LEAVES heightmap in mob(); only the kraken uses
        // IN_WATER.
        var GROUND = SpawnPlacementTypes.ON_GROUND;
        GRYPHON = mob("gryphon", Gryphon::new, MobCategory.CREATURE, 1.5f, 1.7f, Gryphon::createAttributes,
                GROUND, MythRules::ground, false);
        WINGED_HORSE = mob("winged_horse", WingedHorse::new, MobCategory.CREATURE, 1.4f, 1.6f,
                WingedHorse::createAttributes, GROUND, MythRules::ground, false);
        UNICORN = mob("unicorn", Unicorn::new, MobCategory.CREATURE, 1.4f, 1.6f, Unicorn::createAttributes,
                GROUND, MythRules::ground, false);
        PHOENIX = mob("phoenix", Phoenix::new, MobCategory.CREATURE, 0.6f, 0.9f, Phoenix::createAttributes,
                GROUND, MythRules::ground, true);
        // Null placement and rule make mob() skip spawn placement entirely; the ember gets no
        // spawn entry or spawn egg below.
        PHOENIX_EMBER = mob("phoenix_ember", PhoenixEmber::new, MobCategory.MISC, 0.5f, 0.5f,
                PhoenixEmber::createAttributes, null, null, true);
        SPIRIT_FOX = mob("spirit_fox", SpiritFox::new, MobCategory.CREATURE, 0.6f, 0.75f,
                SpiritFox::createAttributes, GROUND, MythRules::ground, false);
        KRAKEN = mob("kraken", Kraken::new, MobCategory.WATER_CREATURE, 3f, 2.6f, Kraken::createAttributes,
                SpawnPlacementTypes.IN_WATER, MythRules::kraken, false);
        // Like the ember, the tentacle is a MISC type with no placement, spawn entry or egg.
        TENTACLE = mob("kraken_tentacle", Tentacle::new, MobCategory.MISC, 1f, 5f, Tentacle::createAttributes, null, null, false);
        BASILISK = mob("basilisk", Basilisk::new, MobCategory.MONSTER, 1.6f, 1.3f, Basilisk::createAttributes,
                GROUND, MythRules::basilisk, false);
        FOREST_SPIRIT = mob("forest_spirit", ForestSpirit::new, MobCategory.AMBIENT, 0.5f, 0.7f,
                ForestSpirit::createAttributes, GROUND, MythRules::spirit, false);
        // NO_RESTRICTIONS placement still uses MOTION_BLOCKING_NO_LEAVES, because mob() picks
        // OCEAN_FLOOR only for IN_WATER.
        WISP = mob("will_o_wisp", Wisp::new, MobCategory.AMBIENT, 0.4f, 0.4f, Wisp::createAttributes,
                SpawnPlacementTypes.NO_RESTRICTIONS, MythRules::wisp, true);

        GRYPHON_FEATHER = item("gryphon_feather", Item::new);
        SKY_FEATHER = item("sky_feather", Item::new);
        UNICORN_HAIR = item("unicorn_hair", p -> new Item(p.rarity(Rarity.UNCOMMON)));
        PHOENIX_FEATHER = item("phoenix_feather", p -> new Item(p.rarity(Rarity.RARE).fireResistant()));
        SPIRIT_TUFT = item("spirit_tuft", p -> new Item(p.rarity(Rarity.UNCOMMON)));
        KRAKEN_INK_SAC = item("kraken_ink_sac", p -> new Item(p.rarity(Rarity.UNCOMMON)));
        TIDECALLER_PEARL = item("tidecaller_pearl", p -> new TidecallerPearlItem(p.stacksTo(1).rarity(Rarity.EPIC)));
        BASILISK_SCALE = item("basilisk_scale", p -> new Item(p.rarity(Rarity.UNCOMMON)));
        GAZEWARD_CHARM = item("gazeward_charm", p -> new Item(p.stacksTo(1).rarity(Rarity.EPIC)));

        // Covers the nine types with natural spawns and excludes the ember and tentacle; it must
        // run after mob registration because getKey looks up the registered type.
        for (EntityType<?> t : List.of(GRYPHON, WINGED_HORSE, UNICORN, PHOENIX, SPIRIT_FOX,
                KRAKEN, BASILISK, FOREST_SPIRIT, WISP)) {
            // The egg name comes from the registry path, e.g. "will_o_wisp" gives
            // "will_o_wisp_spawn_egg".
            String n = BuiltInRegistries.ENTITY_TYPE.getKey(t).getPath();
            // The lambda captures the loop variable t, so each egg spawns its own type.
            item(n + "_spawn_egg", p -> new SpawnEggItem(p.spawns(t)));
        }

        MythConfig c = MythConfig.get();
        // The arguments after the category are base weight 2 and a group size of 1 to 1; the name
        // string must match the config key for this mob's multiplier.
        spawn("gryphon", GRYPHON, MobCategory.CREATURE, 2, 1, 1,
                BiomeSelectors.includeByKey(Biomes.WINDSWEPT_HILLS, Biomes.WINDSWEPT_GRAVELLY_HILLS,
                        Biomes.JAGGED_PEAKS, Biomes.FROZEN_PEAKS, Biomes.STONY_PEAKS, Biomes.MEADOW));
        spawn("winged_horse", WINGED_HORSE, MobCategory.CREATURE, 2, 1, 2,
                BiomeSelectors.includeByKey(Biomes.MEADOW, Biomes.CHERRY_GROVE));
        spawn("unicorn", UNICORN, MobCategory.CREATURE, 2, 1, 1,
                BiomeSelectors.includeByKey(Biomes.FLOWER_FOREST));
        spawn("phoenix", PHOENIX, MobCategory.CREATURE, 2, 1, 1,
                BiomeSelectors.includeByKey(Biomes.BADLANDS, Biomes.ERODED_BADLANDS,
                        Biomes.WOODED_BADLANDS, Biomes.SAVANNA, Biomes.SAVANNA_PLATEAU));
        spawn("spirit_fox", SPIRIT_FOX, MobCategory.CREATURE, 2, 1, 1,
                BiomeSelectors.includeByKey(Biomes.CHERRY_GROVE, Biomes.TAIGA, Biomes.OLD_GROWTH_PINE_TAIGA,
                        Biomes.OLD_GROWTH_SPRUCE_TAIGA));
        // When disabled, spawn() is never called, so the kraken is absent from both BASE_WEIGHT
        // and WEIGHT, not just given weight 0.
        if (c.krakenOn())
            spawn("kraken", KRAKEN, MobCategory.WATER_CREATURE, 1, 1, 1,
                    BiomeSelectors.includeByKey(Biomes.DEEP_OCEAN, Biomes.DEEP_COLD_OCEAN,
                            Biomes.DEEP_LUKEWARM_OCEAN, Biomes.DEEP_FROZEN_OCEAN));
        if (c.basiliskOn())
            spawn("basilisk", BASILISK, MobCategory.MONSTER, 1, 1, 1,
                    BiomeSelectors.tag(BiomeTags.IS_OVERWORLD));
        spawn("forest_spirit", FOREST_SPIRIT, MobCategory.AMBIENT, 3, 1, 1,
                BiomeSelectors.includeByKey(Biomes.DARK_FOREST, Biomes.OLD_GROWTH_BIRCH_FOREST,
                        Biomes.OLD_GROWTH_PINE_TAIGA, Biomes.OLD_GROWTH_SPRUCE_TAIGA));
        spawn("will_o_wisp", WISP, MobCategory.AMBIENT, 3, 1, 1,
                BiomeSelectors.includeByKey(Biomes.DARK_FOREST, Biomes.SWAMP, Biomes.MANGROVE_SWAMP,
                        Biomes.OLD_GROWTH_BIRCH_FOREST, Biomes.BIRCH_FOREST, Biomes.FOREST));

        // The tab is registered after all items, and its display callback reads TAB when the tab
        // contents are built, adding one stack per registered item.
        ResourceKey<CreativeModeTab> tab = ResourceKey.create(Registries.CREATIVE_MODE_TAB, id("mythical"));
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, tab, FabricCreativeModeTab.builder()
                .title(Component.translatable("itemGroup.cosycreatures_myth.mythical"))
                .icon(() -> new ItemStack(GRYPHON_FEATHER))
                .displayItems((params, output) -> TAB.forEach(i -> output.accept(new ItemStack(i)))).build());
    }

    /** Whether night conditions apply (real day/night, or the override). */
    public static boolean isNight(Level level) {
        // A non-null override wins in both directions, forcing night on or off; null defers to the
        // level's darkness check.
        return nightOverride != null ? nightOverride : level.isDarkOutside();
    }

    /**
     * Builds an identifier in this mod's namespace; sounds, entities, items and the tab all use
     * it.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    private static void spawn(String name, EntityType<?> type, MobCategory cat, int base, int min, int max,
            Predicate<BiomeSelectionContext> biomes) {
        BASE_WEIGHT.put(name, base);
        double mult = MythConfig.get().weight(name);
        // Rounds base times multiplier, but any positive multiplier keeps at least weight 1: base
        // 2 with multiplier 1.5 gives 3, and with 0.1 gives round(0.2) = 0, raised to 1. A
        // multiplier of zero or less gives 0.
        int w = mult <= 0 ? 0 : Math.max(1, (int) Math.round(base * mult));
        WEIGHT.put(name, w);
        // A zero weight skips addSpawn, so the mob is never added to those biomes.
        if (w > 0)
            BiomeModifications.addSpawn(biomes, cat, type, w, min, max);
    }

    private static SoundEvent sound(String name) {
        Identifier id = id(name);
        // The sound event reuses the same identifier it is registered under, and its range varies
        // with volume.
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    /**
     * Registers the mob's default attributes through the Fabric mob builder, and registers spawn
     * placement only when place is non-null.
     */
    private static <T extends Mob> EntityType<T> mob(String name, EntityType.EntityFactory<T> factory,
            MobCategory cat, float w, float h, Supplier<AttributeSupplier.Builder> attrs,
            SpawnPlacementType place, SpawnPlacements.SpawnPredicate<T> rule, boolean fireImmune) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, id(name));
        EntityType.Builder<T> b = FabricEntityType.Builder.createMob(factory, cat, m -> {
            m.defaultAttributes(attrs);
            if (place != null)
                m.spawnPlacement(place, place == SpawnPlacementTypes.IN_WATER
                        ? Heightmap.Types.OCEAN_FLOOR : Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, rule);
            return m;
        }).sized(w, h).clientTrackingRange(cat == MobCategory.MISC ? 8 : 10);
        if (fireImmune) b = b.fireImmune();
        // build(key) gets the same key the type is registered under.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, b.build(key));
    }

    private static Item item(String name, Function<Item.Properties, Item> factory) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id(name));
        // The properties carry the item's id before the factory builds the item, and the factory
        // may add rarity, stack size or fire resistance first.
        Item item = Registry.register(BuiltInRegistries.ITEM, key, factory.apply(new Item.Properties().setId(key)));
        TAB.add(item);
        return item;
    }
}
