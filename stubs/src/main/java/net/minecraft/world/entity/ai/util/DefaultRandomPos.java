// Stand-in for the host's net.minecraft.world.entity.ai.util.DefaultRandomPos: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** Random walkable spots near a mob, toward or away from a point. */
public final class DefaultRandomPos {
    private DefaultRandomPos() {}

    public static Vec3 getPos(PathfinderMob mob, int h, int v) {
        for (int i = 0; i < 10; i++) {
            Vec3 p = ground(mob, mob.getX() + mob.getRandom().nextInt(2 * h + 1) - h,
                    mob.getZ() + mob.getRandom().nextInt(2 * h + 1) - h, v);
            if (p != null) return p;
        }
        return null;
    }

    public static Vec3 getPosAway(PathfinderMob mob, int h, int v, Vec3 from) {
        Vec3 away = mob.position().subtract(from);
        for (int i = 0; i < 10; i++) {
            double dx = mob.getRandom().nextInt(2 * h + 1) - h, dz = mob.getRandom().nextInt(2 * h + 1) - h;
            if (dx * away.x + dz * away.z < 0) continue;
            Vec3 p = ground(mob, mob.getX() + dx, mob.getZ() + dz, v);
            if (p != null) return p;
        }
        return null;
    }

    /** The top of the ground at x, z within v blocks of the mob's height, if not under water. */
    static Vec3 ground(PathfinderMob mob, double x, double z, int v) {
        BlockPos top = BlockPos.containing(x, mob.getY() + v, z);
        for (int i = 0; i <= 2 * v; i++, top = top.below()) {
            BlockPos below = top.below();
            if (!mob.level().getBlockState(below).getCollisionShape(mob.level(), below).isEmpty()
                    && mob.level().getBlockState(top).getCollisionShape(mob.level(), top).isEmpty()) {
                if (!mob.level().getFluidState(top).isEmpty()) return null;
                return Vec3.atBottomCenterOf(top);
            }
        }
        return null;
    }
}
