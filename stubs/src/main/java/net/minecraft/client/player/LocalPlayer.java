// Stand-in for the host's net.minecraft.client.player.LocalPlayer: only what the Cosy mods call, not the real game.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The client's own player, with the keys held down. */
public class LocalPlayer extends Player {
    public final ClientInput input = new ClientInput();

    public LocalPlayer(Level level, String name) { super(level, name); }
}
