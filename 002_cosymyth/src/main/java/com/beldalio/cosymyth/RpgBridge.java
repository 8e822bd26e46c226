/*
 * A thin static link to the RPG layer: reward passes its arguments unchanged to Rewards.grant, and
 * marks reads the mark count of the player's hero.
 */
package com.beldalio.cosymyth;

import com.beldalio.cosyrpg.Classes;
import com.beldalio.cosyrpg.Rewards;

import net.minecraft.server.level.ServerPlayer;

/** Small seam to the RPG layer, kept in one place. */
public final class RpgBridge {
    private RpgBridge() {}

    /** Grants XP, reputation and marks through the RPG rewards, with a reason. */
    public static void reward(ServerPlayer p, int xp, int rep, int marks, String why) {
        Rewards.grant(p, xp, rep, marks, why);
    }

    /** The number of marks the player's hero holds. */
    public static int marks(ServerPlayer p) {
        return Classes.hero(p).marks();
    }
}
