// Stand-in for the host's net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;

/** A tame animal joins in on what its owner attacks. */
public class OwnerHurtTargetGoal extends TargetGoal {
    private final TamableAnimal tamable;

    public OwnerHurtTargetGoal(TamableAnimal tamable) {
        super(tamable, false);
        this.tamable = tamable;
    }

    @Override
    public boolean canUse() {
        LivingEntity owner = tamable.getOwner();
        if (!tamable.isTame() || tamable.isOrderedToSit() || !(owner instanceof Player p)) return false;
        targetMob = p.getLastHurtMob();
        return targetMob != null && canAttack(targetMob);
    }
}
