/*
 * Checks the myth module's start-up, its config, and the phoenix's rebirth. After Launcher.start,
 * the registries must hold 11 entity types, a kraken with 300 health, a gryphon spawn rule, the
 * wisp's spawn egg, the full creative tab, nine spawn weights and a kraken biome spawn. The config
 * test loads, corrects and falls back inside a JUnit temporary folder. The phoenix test kills a
 * tamed phoenix and follows its ember until a new phoenix hatches for the same owner.
 */
package com.beldalio.cosymyth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class CosyMythTest {
    @TempDir
    Path dir;

    @Test
    void initializerRegistersCreaturesItemsEggsTabAndSpawns() {
        Launcher.start();
        assertEquals(11, BuiltInRegistries.ENTITY_TYPE.keySet().size());
        assertEquals(300.0, CosyMyth.KRAKEN.defaultAttributes().getValue(Attributes.MAX_HEALTH));
        assertNotNull(SpawnPlacements.get(CosyMyth.GRYPHON));
        assertEquals(CosyMyth.WISP, ((net.minecraft.world.item.SpawnEggItem) BuiltInRegistries.ITEM
                .getValue(CosyMyth.id("will_o_wisp_spawn_egg"))).spawns());
        assertEquals(CosyMyth.TAB.size(), BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CosyMyth.id("mythical")).getDisplayItems().size());
        // WEIGHT has exactly nine entries, so adding or removing a spawnable creature changes this
        // count.
        assertEquals(9, CosyMyth.WEIGHT.size());
        assertTrue(BiomeModifications.SPAWNS.stream().anyMatch(s -> s.type() == CosyMyth.KRAKEN));
    }

    @Test
    void configIsWrittenReadAndCorrected() throws Exception {
        // Keeps both the previous config folder and the current MythConfig object. The finally
        // block puts both back, because load replaces the shared config that other tests read.
        String old = System.setProperty("fabric.configDir", dir.toString());
        MythConfig before = MythConfig.get();
        try {
            Path file = dir.resolve("cosycreatures_myth.json");
            // The folder is empty, so load writes the defaults, including a rebirth time of 60
            // seconds.
            MythConfig.load();
            assertTrue(Files.readString(file).contains("\"phoenixRebirthSeconds\": 60"));
            // A rebirth time of 0 is rejected and reset to 60. bossesEnabled false turns the
            // kraken off. The gryphon's -2.0 weight is raised to 0.0, and unicorn, which is absent
            // from the map, reads the default 1.0.
            Files.writeString(file, "{\"phoenixRebirthSeconds\": 0, \"bossesEnabled\": false, \"spawnWeight\": {\"gryphon\": -2.0}}");
            MythConfig.load();
            assertEquals(60, MythConfig.get().phoenixRebirthSeconds);
            assertFalse(MythConfig.get().krakenOn());
            assertEquals(0.0, MythConfig.get().weight("gryphon"));
            assertEquals(1.0, MythConfig.get().weight("unicorn"));
            // Malformed JSON makes load fall back to defaults, so bosses are enabled again.
            Files.writeString(file, "{ not json");
            MythConfig.load();
            assertTrue(MythConfig.get().bossesEnabled);
        } finally {
            System.setProperty("fabric.configDir", old);
            MythConfig.set(before);
        }
    }

    @Test
    void phoenixDiesIntoAnEmberThatHatchesATamedPhoenixForTheSameOwner() {
        Launcher.start();
        ServerLevel level = Launcher.world(new MinecraftServer());
        ServerPlayer owner = Launcher.player(level, 0, 0);
        Phoenix phoenix = Launcher.spawn(level, CosyMyth.PHOENIX, 3, 3);
        phoenix.tame(owner);
        // 1000 damage kills the phoenix, and its death leaves an ember whose timer is the rebirth
        // seconds times 20 ticks.
        phoenix.hurtServer(level, level.damageSources().generic(), 1000);
        PhoenixEmber ember = level.getEntitiesOfClass(PhoenixEmber.class, phoenix.getBoundingBox().inflate(2)).getFirst();
        assertEquals(MythConfig.get().phoenixRebirthSeconds * 20, ember.timer());
        // Runs setup again with a timer of 1, so the hatch happens within the 25 ticks below
        // instead of after the full rebirth time.
        ember.setup(EntityReference.of(owner), 1);
        for (int i = 0; i < 25; i++) level.tick();
        assertTrue(ember.isRemoved());
        // Only living phoenixes are kept, so the dead original is not picked up in place of the
        // new one.
        Phoenix reborn = level.getEntitiesOfClass(Phoenix.class, ember.getBoundingBox().inflate(2), Phoenix::isAlive).getFirst();
        assertTrue(reborn.isTame() && reborn.isOwnedBy(owner));
    }
}
