/*
 * Static-only holder that forwards a level-and-position protection query to Keeper.isProtected and
 * returns its answer unchanged.
 */
package com.beldalio.cosymyth;

import com.beldalio.cosykeeper.Keeper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * The one door Cosy Myth uses into Cosy Keeper: its protection check.
 */
public final class KeeperBridge {

    private KeeperBridge() {}

    /** Requires Cosy Keeper on the classpath. */
    public static boolean isProtected(Level level, BlockPos pos) {
        return Keeper.isProtected(level, pos);
    }
}
