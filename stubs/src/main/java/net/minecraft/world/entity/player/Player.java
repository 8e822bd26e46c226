// Stand-in for the host's net.minecraft.world.entity.player.Player: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.player;

public abstract class Player {
}
