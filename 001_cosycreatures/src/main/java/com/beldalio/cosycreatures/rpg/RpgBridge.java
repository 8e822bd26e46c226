/*
 * Forwards reward grants and marks lookups straight to Cosy RPG's Rewards and Classes, with no
 * checks of its own; RpgCompat supplies the loaded-mod guard and error handling.
 */
package com.beldalio.cosycreatures.rpg;

import com.beldalio.cosyrpg.Classes;
import com.beldalio.cosyrpg.Rewards;

import net.minecraft.server.level.ServerPlayer;

/**
 * The ONLY class that touches Cosy RPG's API. Kept in isolation so that when
 * that mod's public contract isn't present (or drifts), the NoClassDefFoundError
 * / linkage error is confined to this file and RpgCompat catches it.
 * Never referenced unless RpgCompat.ACTIVE is true.
 */
final class RpgBridge {
    private RpgBridge() {}

    static void reward(ServerPlayer p, int xp, int rep, int marks, String why) {
        Rewards.grant(p, xp, rep, marks, why);
    }

    static int marks(ServerPlayer p) {
        // Any exception or linkage error here propagates uncaught to the caller.
        return Classes.hero(p).marks();
    }
}
