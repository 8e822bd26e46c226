// Stand-in for the host's net.minecraft.world.entity.ai.goal.FollowOwnerGoal: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.goal;

public class FollowOwnerGoal {
}
