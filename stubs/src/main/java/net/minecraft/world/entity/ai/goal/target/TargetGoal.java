// Stand-in for the host's net.minecraft.world.entity.ai.goal.target.TargetGoal: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** Keeps a chosen target while it stays alive, attackable and within follow range. */
public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    protected double getFollowDistance() {
        return mob.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.FOLLOW_RANGE);
    }

    protected boolean canAttack(LivingEntity t) {
        if (t == null || t == mob || !t.isAlive() || !mob.canAttack(t)) return false;
        if (t instanceof Player p && (p.isSpectator() || p.getAbilities().invulnerable)) return false;
        return !mustSee || mob.hasLineOfSight(t);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity t = mob.getTarget() != null ? mob.getTarget() : targetMob;
        double d = getFollowDistance();
        // The game also drops a must-see target after a spell out of sight, and a target on the
        // mob's own team; this stub checks neither.
        return t != null && t.isAlive() && mob.canAttack(t) && mob.distanceToSqr(t) <= d * d
                && !(t instanceof Player p && (p.isSpectator() || p.getAbilities().invulnerable));
    }

    @Override
    public void start() { mob.setTarget(targetMob); }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }
}
