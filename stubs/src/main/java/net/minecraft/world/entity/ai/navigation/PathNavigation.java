// Stand-in for the host's net.minecraft.world.entity.ai.navigation.PathNavigation: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Walks the mob in a straight line to a spot or an entity; gives up when it stops making progress. */
public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private Entity follow;
    private double speed;
    private int stuckTicks;
    private double lastDist;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean moveTo(double x, double y, double z, double speed) {
        follow = null;
        return start(new Vec3(x, y, z), speed);
    }

    public boolean moveTo(Entity e, double speed) {
        follow = e;
        return start(e.position(), speed);
    }

    private boolean start(Vec3 to, double speed) {
        target = to;
        this.speed = speed;
        stuckTicks = 0;
        lastDist = Double.MAX_VALUE;
        // This always reports success, whereas the game returns false when no path can be found.
        return true;
    }

    public boolean isDone() { return target == null; }

    public void stop() {
        target = null;
        follow = null;
        mob.getMoveControl().stop();
    }

    public Vec3 getTarget() { return target; }

    public void tick() {
        if (target == null) return;
        if (follow != null) target = follow.isAlive() ? follow.position() : target;
        double dx = target.x - mob.getX(), dz = target.z - mob.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < Math.max(0.5, mob.getBbWidth() / 2)) {
            stop();
            return;
        }
        stuckTicks = dist < lastDist - 0.01 ? 0 : stuckTicks + 1;
        lastDist = Math.min(lastDist, dist);
        if (stuckTicks > 60) {
            stop();
            return;
        }
        mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speed);
    }
}
