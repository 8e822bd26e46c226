// Small working replacement of the Cosy RPG mod: each player's hero record, as the Cosy mods read it.
package com.beldalio.cosyrpg;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public final class Classes {
    private static final Map<UUID, Hero> HEROES = new HashMap<>();

    private Classes() {}

    public static synchronized Hero hero(ServerPlayer p) { return HEROES.computeIfAbsent(p.getUUID(), id -> new Hero()); }

    /** A player's progress: experience, reputation and marks. */
    public static final class Hero {
        int xp, reputation, marks;

        public int xp() { return xp; }

        public int reputation() { return reputation; }

        public int marks() { return marks; }
    }
}
