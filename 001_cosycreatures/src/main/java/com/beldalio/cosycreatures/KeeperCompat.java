/*
 * Looks up a static boolean area check in an optional mod once, when the class is initialized, and
 * exposes it to the spawn rules. find returns null when that mod is not loaded or the method
 * cannot be resolved, and both public methods treat null as "no protection". inKeeperArea converts
 * the LevelAccessor it gets at spawn time into a Level before the call and turns any failure into
 * false, so spawning goes ahead.
 */
package com.beldalio.cosycreatures;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Optional bridge to Cosy Keeper: creatures won't spawn inside its protected areas.
 *
 * This is reflection, not a dependency. The method handle is looked up once; after that the cost
 * is a null check per spawn attempt.
 */
public final class KeeperCompat {
    /**
     * Resolved once, when the class is first used; null means no area check is available.
     */
    private static final MethodHandle IS_PROTECTED = find();

    private KeeperCompat() {}

    private static MethodHandle find() {
        if (!FabricLoader.getInstance().isModLoaded("cosykeeper")) {
            return null;
        }
        try {
            Class<?> keeper = Class.forName("com.beldalio.cosykeeper.Keeper");
            // The public lookup only finds a public static isProtected(Level, BlockPos) that
            // returns boolean; any other signature throws here and is logged.
            return MethodHandles.publicLookup().findStatic(keeper, "isProtected",
                    MethodType.methodType(boolean.class, Level.class, BlockPos.class));
        } catch (Throwable t) {
            CosyCreatures.LOG.warn("Cosy Keeper is loaded but its area check was not found; "
                    + "creatures may spawn in villages: {}", t.toString());
            return null;
        }
    }

    /** Keeper is present (and has a usable area check). */
    public static boolean active() {
        return IS_PROTECTED != null;
    }

    /** Whether {@code pos} is inside a Cosy Keeper protected area. False when Keeper is absent. */
    public static boolean inKeeperArea(LevelAccessor level, BlockPos pos) {
        if (IS_PROTECTED == null) {
            return false;
        }
        // Spawn contexts hand us a ServerLevelAccessor, Keeper wants the concrete Level.
        Level real = level instanceof Level l ? l
                : level instanceof ServerLevelAccessor s ? s.getLevel() : null;
        if (real == null) {
            return false;
        }
        try {
            // invokeExact needs the call-site type to match (Level, BlockPos)boolean exactly,
            // which is why the local is typed as Level and the result is cast to boolean.
            return (boolean) IS_PROTECTED.invokeExact(real, pos);
        } catch (Throwable t) {
            // Any exception from the check counts as unprotected, so an error never blocks a
            // spawn.
            return false;
        }
    }
}
