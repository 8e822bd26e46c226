// Stand-in for the host's net.minecraft.world.entity.animal.Animal: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.animal;

public abstract class Animal {
}
