// Stand-in for the host's net.minecraft.world.entity.AgeableMob: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

public abstract class AgeableMob {
}
