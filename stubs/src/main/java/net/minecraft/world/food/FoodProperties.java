// Stand-in for the host's net.minecraft.world.food.FoodProperties: only what the Cosy mods call, not the real game.
package net.minecraft.world.food;

public class FoodProperties {
}
