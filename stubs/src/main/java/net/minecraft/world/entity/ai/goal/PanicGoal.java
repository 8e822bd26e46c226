// Stand-in for the host's net.minecraft.world.entity.ai.goal.PanicGoal: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/** Runs to a random spot after being hurt or while burning. */
public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected double posX, posY, posZ;

    public PanicGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speedModifier = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    protected boolean shouldPanic() { return mob.getLastHurtByMob() != null || mob.isOnFire(); }

    @Override
    public boolean canUse() {
        if (!shouldPanic()) return false;
        Vec3 p = DefaultRandomPos.getPos(mob, 5, 4);
        if (p == null) return false;
        posX = p.x;
        posY = p.y;
        posZ = p.z;
        return true;
    }

    @Override
    public void start() { mob.getNavigation().moveTo(posX, posY, posZ, speedModifier); }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
}
