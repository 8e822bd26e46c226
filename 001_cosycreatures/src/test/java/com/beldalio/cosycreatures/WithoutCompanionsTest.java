/*
 * With neither companion module loaded, every link falls back to a harmless default. KeeperCompat
 * is inactive and protects nothing, so a natural stag spawn at the origin passes. RpgCompat is
 * inactive, so reward changes nothing and sends no message.
 */
package com.beldalio.cosycreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldalio.cosycreatures.rpg.RpgCompat;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.SpawnPlacements;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Run with Cosy RPG and Cosy Keeper absent from the class path (see the module's pom). */
class WithoutCompanionsTest {
    @Test
    void withoutKeeperNothingIsProtectedAndWithoutRpgRewardsAreANoOp() {
        Launcher.start();
        ServerLevel level = Launcher.world(new MinecraftServer());
        ServerPlayer p = Launcher.player(level, 0, 0);
        assertFalse(KeeperCompat.active());
        assertFalse(KeeperCompat.inKeeperArea(level, BlockPos.ZERO));
        assertTrue(SpawnPlacements.checkSpawnRules(CosyCreatures.STAG, level, EntitySpawnReason.NATURAL, new BlockPos(0, 64, 0), level.getRandom()));
        assertFalse(RpgCompat.active());
        RpgCompat.reward(p, 10, 2, 3, "test");
        // When RPG is inactive, marks returns -1, which cannot be confused with a real count of
        // zero.
        assertEquals(-1, RpgCompat.marks(p));
        assertTrue(p.messages.isEmpty());
    }
}
