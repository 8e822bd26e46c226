// Small working replacement of the Cosy Keeper mod: protected areas per level, and the check the Cosy mods call.
package com.beldalio.cosykeeper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Keeper {
    private static final Map<Level, List<AABB>> AREAS = new WeakHashMap<>();

    private Keeper() {}

    /** Protects the blocks between the two corners, both included. */
    public static synchronized void protect(Level level, BlockPos a, BlockPos b) {
        AREAS.computeIfAbsent(level, l -> new ArrayList<>()).add(new AABB(a).expandTowards(
                b.getX() - a.getX(), b.getY() - a.getY(), b.getZ() - a.getZ()));
    }

    public static synchronized boolean isProtected(Level level, BlockPos pos) {
        Vec3 at = Vec3.atCenterOf(pos);
        return AREAS.getOrDefault(level, List.of()).stream().anyMatch(box -> box.contains(at));
    }
}
