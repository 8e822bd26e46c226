// Stand-in for the host's net.minecraft.server.level.ServerPlayer: only what the Cosy mods call, not the real game.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;

/** A player on the server, with the last keys its client sent and the chat it received. */
public class ServerPlayer extends Player {
    private Input lastClientInput = Input.EMPTY;
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    public ServerLevel level() { return (ServerLevel) super.level(); }

    public Input getLastClientInput() { return lastClientInput; }

    public void setLastClientInput(Input input) { lastClientInput = input; }

    public void sendSystemMessage(Component c) { messages.add(c); }
}
