// Stand-in for the host's net.minecraft.world.phys.Vec3: only what the Cosy mods call, not the real game.
package net.minecraft.world.phys;

public class Vec3 {
}
