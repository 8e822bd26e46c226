// Stand-in for the host's net.minecraft.world.entity.vehicle.boat.AbstractBoat: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.vehicle.boat;

public abstract class AbstractBoat {
}
