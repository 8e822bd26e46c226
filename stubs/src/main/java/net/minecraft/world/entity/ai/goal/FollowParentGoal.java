// Stand-in for the host's net.minecraft.world.entity.ai.goal.FollowParentGoal: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.animal.Animal;

/** A baby keeps close to the nearest grown animal of its kind. */
public class FollowParentGoal extends Goal {
    private final Animal animal;
    private final double speedModifier;
    private Animal parent;
    private int timeToRecalc;

    public FollowParentGoal(Animal animal, double speed) {
        this.animal = animal;
        this.speedModifier = speed;
    }

    @Override
    public boolean canUse() {
        if (animal.getAge() >= 0) return false;
        parent = null;
        double best = Double.MAX_VALUE;
        for (Animal a : animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8, 4, 8))) {
            if (a.getAge() >= 0 && animal.distanceToSqr(a) < best) {
                best = animal.distanceToSqr(a);
                parent = a;
            }
        }
        return parent != null && best >= 9;
    }

    @Override
    public boolean canContinueToUse() {
        return animal.getAge() < 0 && parent.isAlive() && animal.distanceToSqr(parent) >= 9 && animal.distanceToSqr(parent) <= 256;
    }

    @Override
    public void start() { timeToRecalc = 0; }

    @Override
    public void stop() { parent = null; }

    @Override
    public void tick() {
        if (--timeToRecalc <= 0) {
            timeToRecalc = 10;
            animal.getNavigation().moveTo(parent, speedModifier);
        }
    }
}
