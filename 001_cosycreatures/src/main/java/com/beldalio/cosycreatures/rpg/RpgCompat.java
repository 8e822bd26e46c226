/*
 * Guards each Cosy RPG call behind a one-time loaded-mod check and a catch-all around RpgBridge,
 * so absent or mismatched RPG code becomes a no-op or -1.
 */
package com.beldalio.cosycreatures.rpg;

import com.beldalio.cosycreatures.CosyCreatures;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerPlayer;

/**
 * Optional adapter to Cosy RPG. Detects the dependency once, so a missing or
 * changed RPG API can never crash creatures. All RPG calls go through
 * "RpgBridge", which keeps the soft dependency in one self-contained file.
 */
public final class RpgCompat {
    /**
     * Evaluated once at class initialisation and fixed afterwards.
     */
    private static final boolean ACTIVE = FabricLoader.getInstance().isModLoaded("cosyrpg");

    private RpgCompat() {}

    public static boolean active() { return ACTIVE; }

    /** Grant XP/reputation/marks. No-op without RPG. */
    public static void reward(ServerPlayer p, int xp, int rep, int marks, String why) {
        if (!ACTIVE) return;
        try {
            RpgBridge.reward(p, xp, rep, marks, why);
        } catch (Throwable t) {
            // Catching Throwable lets linkage errors, which are Errors, be logged rather than
            // escape.
            CosyCreatures.LOG.warn("Cosy RPG reward failed (version mismatch?): {}", t.toString());
        }
    }

    /** RPG currency balance; -1 without RPG or if the lookup fails. */
    public static int marks(ServerPlayer p) {
        if (!ACTIVE) return -1;
        try {
            return RpgBridge.marks(p);
        } catch (Throwable t) {
            // Indistinguishable from the not-loaded result.
            return -1;
        }
    }
}
