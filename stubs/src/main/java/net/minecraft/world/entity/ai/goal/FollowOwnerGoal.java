// Stand-in for the host's net.minecraft.world.entity.ai.goal.FollowOwnerGoal: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

/** A tame animal walks back to its owner once it is farther than the start distance. */
public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    private final double speedModifier;
    private final float startDistance, stopDistance;
    private LivingEntity owner;

    public FollowOwnerGoal(TamableAnimal tamable, double speed, float startDistance, float stopDistance) {
        this.tamable = tamable;
        this.speedModifier = speed;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        owner = tamable.getOwner();
        return owner != null && !owner.isSpectator() && !tamable.isOrderedToSit()
                && tamable.distanceToSqr(owner) >= startDistance * startDistance;
    }

    @Override
    public boolean canContinueToUse() {
        return !tamable.isOrderedToSit() && owner.isAlive() && tamable.distanceToSqr(owner) > stopDistance * stopDistance;
    }

    @Override
    public void stop() {
        owner = null;
        tamable.getNavigation().stop();
    }

    @Override
    public void tick() {
        tamable.getLookControl().setLookAt(owner, 10, 10);
        // The game teleports to a random safe spot near the owner, or not at all if none is found,
        // while this stub snaps onto the owner's exact position.
        if (tamable.distanceToSqr(owner) >= 144) tamable.snapTo(owner.getX(), owner.getY(), owner.getZ(), tamable.getYRot(), 0);
        else tamable.getNavigation().moveTo(owner, speedModifier);
    }
}
