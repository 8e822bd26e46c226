/*
 * Checks the creatures module's start-up and its links to the Keeper and RPG modules. After
 * Launcher.start runs the initializer, one test inspects the registries, the bear's health, the
 * stag's spawn rule and egg, the antler mount and its block item, the creative tab and the biome
 * spawn entry. The config test points the fabric.configDir property at a JUnit temporary folder,
 * so that CreaturesConfig.load writes and reads its JSON there. The last two tests check that
 * natural spawns are refused inside a Keeper area, and that an RPG reward reaches the player's
 * hero record.
 */
package com.beldalio.cosycreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldalio.cosycreatures.rpg.RpgCompat;
import com.beldalio.cosykeeper.Keeper;
import com.beldalio.cosyrpg.Classes;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.PushReaction;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class CosyCreaturesTest {
    /**
     * JUnit injects a new empty folder for each test, so the config load always starts with no
     * file.
     */
    @TempDir
    Path dir;

    @Test
    void initializerRegistersCreaturesItemsBlockTabAndSpawns() {
        Launcher.start();
        // Counts every entity type in the registry, so adding a creature means changing this
        // number.
        assertEquals(8, BuiltInRegistries.ENTITY_TYPE.keySet().size());
        assertEquals(34.0, CosyCreatures.BEAR.defaultAttributes().getValue(Attributes.MAX_HEALTH));
        assertNotNull(SpawnPlacements.get(CosyCreatures.STAG));
        assertTrue(BuiltInRegistries.SOUND_EVENT.keySet().size() > 0);
        assertEquals(CosyCreatures.STAG, CosyCreatures.STAG_EGG.spawns());
        assertEquals(PushReaction.POPPED, CosyCreatures.ANTLER_MOUNT.properties().pushReaction);
        assertEquals(CosyCreatures.ANTLER_MOUNT, ((BlockItem) Item.BY_BLOCK.get(CosyCreatures.ANTLER_MOUNT)).getBlock());
        var tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CosyCreatures.id("creatures"));
        // The tab must display exactly as many items as TAB holds.
        assertEquals(CosyCreatures.TAB.size(), tab.getDisplayItems().size());
        // The stag's spawn weight is compared with the loaded config rather than with a fixed
        // number, so this check follows stagWeight.
        assertTrue(BiomeModifications.SPAWNS.stream().anyMatch(s -> s.type() == CosyCreatures.STAG && s.weight() == CosyCreatures.CONFIG.stagWeight));
    }

    @Test
    void configIsWrittenWithDefaultsThenClampedWhenReadBack() throws Exception {
        // setProperty returns the previous value, which is kept so the finally block can restore
        // it for later tests.
        String old = System.setProperty("fabric.configDir", dir.toString());
        try {
            checkConfig();
        } finally {
            System.setProperty("fabric.configDir", old);
        }
    }

    private void checkConfig() throws Exception {
        // The folder starts empty, so load falls back to defaults and writes them out, giving
        // stagWeight 4 in both the object and the file.
        CreaturesConfig fresh = CreaturesConfig.load();
        assertEquals(4, fresh.stagWeight);
        assertTrue(Files.readString(dir.resolve("cosycreatures.json")).contains("\"stagWeight\": 4"));

        // Values out of range are clamped: 500 becomes 100 and -3 becomes 0. The false in
        // bossEnabled is kept as written. The corrected value is also written back to the file.
        Files.writeString(dir.resolve("cosycreatures.json"), "{\"stagWeight\": 500, \"bearWeight\": -3, \"bossEnabled\": false}");
        CreaturesConfig read = CreaturesConfig.load();
        assertEquals(100, read.stagWeight);
        assertEquals(0, read.bearWeight);
        assertFalse(read.bossEnabled);
        assertTrue(Files.readString(dir.resolve("cosycreatures.json")).contains("\"stagWeight\": 100"));

        // Text that will not parse as JSON gives the defaults, so bearWeight reads 2.
        Files.writeString(dir.resolve("cosycreatures.json"), "this is not json");
        assertEquals(2, CreaturesConfig.load().bearWeight);
    }

    @Test
    void keeperAreaRefusesNaturalSpawnsOnlyInside() {
        Launcher.start();
        ServerLevel level = Launcher.world(new MinecraftServer());
        // Protects the box from (-5, 60, -5) to (5, 70, 5). A natural stag spawn at (0, 64, 0)
        // falls inside it and is refused, while one at (10, 64, 10) lies outside and passes.
        Keeper.protect(level, new BlockPos(-5, 60, -5), new BlockPos(5, 70, 5));
        assertTrue(KeeperCompat.active());
        assertFalse(SpawnPlacements.checkSpawnRules(CosyCreatures.STAG, level, EntitySpawnReason.NATURAL, new BlockPos(0, 64, 0), level.getRandom()));
        assertTrue(SpawnPlacements.checkSpawnRules(CosyCreatures.STAG, level, EntitySpawnReason.NATURAL, new BlockPos(10, 64, 10), level.getRandom()));
    }

    @Test
    void rpgRewardReachesTheHero() {
        ServerLevel level = Launcher.world(new MinecraftServer());
        ServerPlayer p = Launcher.player(level, 0, 0);
        // The fourth argument, 3, is the mark count. Both Classes.hero and RpgCompat.marks must
        // then report 3.
        RpgCompat.reward(p, 10, 2, 3, "test");
        assertEquals(3, Classes.hero(p).marks());
        assertEquals(3, RpgCompat.marks(p));
    }
}
