// Stand-in for the host's net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/** A random stroll that heads for dry land when in water. */
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) { super(mob, speed); }

    @Override
    protected Vec3 getPosition() {
        if (mob.isInWater()) {
            for (int i = 0; i < 10; i++) {
                Vec3 p = DefaultRandomPos.getPos(mob, 15, 7);
                if (p != null) return p;
            }
        }
        return super.getPosition();
    }
}
