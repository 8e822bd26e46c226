// Stand-in for the host's net.minecraft.world.entity.ai.goal.FloatGoal: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.goal;

public class FloatGoal {
}
