/*
 * holds one boss's bar, hitter list and reward settings, and is driven entirely by calls from its
 * boss: tick every server tick, seen and unseen as players start and stop tracking, hitBy on each
 * damage, and died on death. the bar name, and the RPG flag used to pick it, are fixed at
 * construction. the announcement and rewards check CosyMyth.RPG when they run. hitters are kept as
 * UUIDs, so a player who logged out before the death just isn't rewarded.
 */
package com.beldalio.cosymyth;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

/**
 * shared boss fight plumbing: a boss bar for players who see the boss, a one-time
 * announcement in RPG mode, and on death a reward for every player who damaged it
 * (RPG mode only). one of these per boss, built with the mob.
 */
public class BossKit {
    private final Mob boss;
    private final String key;
    private final int xp, rep, marks;
    public final ServerBossEvent bar;

    /** every player who was responsible for damage to the boss, in first-hit order */
    public final Set<UUID> hitters = new LinkedHashSet<>();
    /** who got rewarded on the last death */
    public final List<ServerPlayer> rewarded = new ArrayList<>();
    /**
     * set on the first RPG-mode tick, so the announcement goes out once per BossKit.
     */
    private boolean announced;

    public BossKit(Mob boss, String key, BossEvent.BossBarColor colour, int xp, int rep, int marks) {
        this.boss = boss;
        this.key = key;
        this.xp = xp;
        this.rep = rep;
        this.marks = marks;
        // world boss title in RPG mode, otherwise the plain name
        Component name = CosyMyth.RPG
                ? Component.translatable("boss.cosycreatures_myth.world_boss", boss.getDisplayName())
                : boss.getDisplayName();
        // the bar's id is the boss's UUID, and NOTCHED_10 splits it into ten segments.
        this.bar = new ServerBossEvent(boss.getUUID(), name, colour,
                BossEvent.BossBarOverlay.NOTCHED_10);
    }

    public void tick(ServerLevel level) {
        // health over max health, so 50 of 200 shows 0.25. the max call keeps negative health from
        // dropping progress below 0.
        bar.setProgress(Math.max(0f, boss.getHealth() / boss.getMaxHealth()));
        if (!announced && CosyMyth.RPG) {
            announced = true;
            Component msg = Component.translatable("boss.cosycreatures_myth.announce." + key);
            for (ServerPlayer p : level.players()) {
                // squared distance avoids a square root. only players within 96 blocks at that
                // moment get the message, and later arrivals never do.
                if (p.distanceToSqr(boss) < 96 * 96) p.sendSystemMessage(msg);
            }
        }
    }

    public void seen(ServerPlayer p) { bar.addPlayer(p); }
    public void unseen(ServerPlayer p) { bar.removePlayer(p); }

    /** call from the boss's hurtServer override with the player responsible for the damage */
    public void hitBy(Player p) {
        // the set ignores repeat hits, so each player is listed once, in first-hit order.
        if (p != null) hitters.add(p.getUUID());
    }

    /** call from the boss's die override. drops the bar and, in RPG mode, rewards every online hitter */
    public void died(ServerLevel level, String what) {
        bar.removeAllPlayers();
        // cleared even outside RPG mode, so rewarded is empty after a non-RPG death. hitters are
        // kept.
        rewarded.clear();
        if (!CosyMyth.RPG) return;
        for (UUID id : hitters) {
            // looked up by UUID at death. null means the player is not online, and that player
            // gets no reward.
            ServerPlayer p = level.getServer().getPlayerList().getPlayer(id);
            if (p != null) {
                RpgBridge.reward(p, xp, rep, marks, what);
                rewarded.add(p);
            }
        }
    }
}
