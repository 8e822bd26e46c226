// Small working replacement of the Cosy RPG mod: granting rewards to a player's hero and telling the player.
package com.beldalio.cosyrpg;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class Rewards {
    private Rewards() {}

    public static synchronized void grant(ServerPlayer p, int xp, int reputation, int marks, String why) {
        Classes.Hero h = Classes.hero(p);
        h.xp += xp;
        h.reputation += reputation;
        h.marks += marks;
        p.sendSystemMessage(Component.literal("+" + xp + " xp, +" + reputation + " reputation, +" + marks + " marks: " + why));
    }
}
