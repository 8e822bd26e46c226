// Stand-in for the host's net.minecraft.world.phys.AABB: only what the Cosy mods call, not the real game.
package net.minecraft.world.phys;

public class AABB {
}
