// Stand-in for the host's net.minecraft.world.entity.animal.fish.WaterAnimal: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.animal.fish;

public abstract class WaterAnimal {
}
