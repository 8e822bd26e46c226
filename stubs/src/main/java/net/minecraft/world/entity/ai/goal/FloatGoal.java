// Stand-in for the host's net.minecraft.world.entity.ai.goal.FloatGoal: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;

/** Swims up while the water over its feet is deeper than its jump threshold. */
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        return mob.isInWater() && mob.getFluidHeight(FluidTags.WATER) > (mob.getType().getEyeHeight() < 0.4 ? 0 : 0.4);
    }

    @Override
    public void tick() { mob.setJumping(true); }
}
