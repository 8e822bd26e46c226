// Stand-in for the host's net.minecraft.client.player.ClientInput: only what the Cosy mods call, not the real game.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;

public class ClientInput {
    public Input keyPresses = Input.EMPTY;
}
