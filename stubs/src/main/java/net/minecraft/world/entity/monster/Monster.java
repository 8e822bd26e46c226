// Stand-in for the host's net.minecraft.world.entity.monster.Monster: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.monster;

public abstract class Monster {
}
