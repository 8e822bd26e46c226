// Stand-in for the host's net.minecraft.world.entity.ai.goal.AvoidEntityGoal: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/** Runs from the nearest entity of a class within range that the predicate picks. */
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    private final Class<T> avoidClass;
    private final float maxDist;
    private final double walkSpeed, sprintSpeed;
    private final Predicate<LivingEntity> avoidPredicate;
    protected T toAvoid;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed) {
        // The game's default predicate also skips creative and spectator players; here a creative
        // player is still avoided.
        this(mob, avoidClass, maxDist, walkSpeed, sprintSpeed, e -> true);
    }

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed,
            Predicate<LivingEntity> predicate) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeed = walkSpeed;
        this.sprintSpeed = sprintSpeed;
        this.avoidPredicate = predicate;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        toAvoid = null;
        double best = maxDist * maxDist;
        for (T e : mob.level().getEntitiesOfClass(avoidClass, mob.getBoundingBox().inflate(maxDist, 3, maxDist))) {
            // The game also requires the mob to have line of sight to the entity; this stub does
            // not check it.
            if (e != mob && e.isAlive() && !e.isSpectator() && avoidPredicate.test(e) && mob.distanceToSqr(e) < best) {
                best = mob.distanceToSqr(e);
                toAvoid = e;
            }
        }
        if (toAvoid == null) return false;
        Vec3 p = DefaultRandomPos.getPosAway(mob, 16, 7, toAvoid.position());
        if (p == null || toAvoid.distanceToSqr(p) < toAvoid.distanceToSqr(mob)) return false;
        mob.getNavigation().moveTo(p.x, p.y, p.z, walkSpeed);
        return true;
    }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    @Override
    public void stop() { toAvoid = null; }

    @Override
    public void tick() {
        if (toAvoid != null) {
            mob.getMoveControl().setWantedPosition(mob.getX(), mob.getY(), mob.getZ(), 0);
            mob.setSpeed((float) ((mob.distanceToSqr(toAvoid) < 49 ? sprintSpeed : walkSpeed)
                    * mob.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED)));
        }
    }
}
