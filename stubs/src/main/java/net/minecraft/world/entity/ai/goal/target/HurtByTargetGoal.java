// Stand-in for the host's net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** Targets whoever last hurt the mob; with alertOthers, nearby mobs of its kind join in. */
public class HurtByTargetGoal extends TargetGoal {
    private boolean alertOthers;
    private int timestamp = -1;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignore) { super(mob, true); }

    public HurtByTargetGoal setAlertOthers(Class<?>... ignore) {
        alertOthers = true;
        return this;
    }

    @Override
    public boolean canUse() {
        LivingEntity last = mob.getLastHurtByMob();
        return last != null && mob.hurtTime > 0 && mob.tickCount != timestamp && canAttack(last);
    }

    @Override
    public void start() {
        targetMob = mob.getLastHurtByMob();
        timestamp = mob.tickCount;
        super.start();
        if (alertOthers) {
            for (var other : mob.level().getEntitiesOfClass(mob.getClass(), mob.getBoundingBox().inflate(getFollowDistance(), 10, getFollowDistance()))) {
                if (other != mob && other.getTarget() == null) other.setTarget(targetMob);
            }
        }
    }
}
