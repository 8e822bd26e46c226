// Stand-in for the host's net.minecraft.world.BossEvent: only what the Cosy mods call, not the real game.
package net.minecraft.world;

public class BossEvent {
}
