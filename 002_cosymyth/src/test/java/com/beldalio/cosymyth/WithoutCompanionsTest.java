/*
 * Checks that, with the companion flags both off, Wisp.unsafeReason gives null for a plain
 * position near the spawn, and that a killing blow from a player is recorded on the basilisk's kit
 * but rewards nobody and sends no message.
 */
package com.beldalio.cosymyth;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Run with Cosy RPG and Cosy Keeper absent from the class path (see the module's pom). */
class WithoutCompanionsTest {
    @Test
    void withoutKeeperACacheMayGoAnywhereNaturalAndWithoutRpgABossRewardsNobody() {
        Launcher.start();
        ServerLevel level = Launcher.world(new MinecraftServer());
        ServerPlayer p = Launcher.player(level, 0, 0);
        // The rest of the test relies on both flags being false, so this fails first if either
        // companion path is switched on.
        assertFalse(CosyMyth.KEEPER || CosyMyth.RPG);
        assertNull(Wisp.unsafeReason(level, new BlockPos(-10, 62, -10)));
        Basilisk basilisk = Launcher.spawn(level, CosyMyth.BASILISK, 0, 8);
        level.tick();
        // The damage source is a player attack so that the basilisk can attribute the hit to p.
        basilisk.hurtServer(level, level.damageSources().playerAttack(p), 10_000);
        // The hitter is still recorded; with the reward flag off, nothing is paid out and no chat
        // message reaches p.
        assertTrue(basilisk.kit.hitters.contains(p.getUUID()));
        assertTrue(basilisk.kit.rewarded.isEmpty() && p.messages.isEmpty());
    }
}
