// Stand-in for the host's net.minecraft.client.player.LocalPlayer: only what the Cosy mods call, not the real game.
package net.minecraft.client.player;

public class LocalPlayer {
}
