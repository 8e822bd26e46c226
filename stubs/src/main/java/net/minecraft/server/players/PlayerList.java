// Stand-in for the host's net.minecraft.server.players.PlayerList: only what the Cosy mods call, not the real game.
package net.minecraft.server.players;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) { this.server = server; }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerLevel l : server.levels()) {
            for (ServerPlayer p : l.players()) if (p.getUUID().equals(id)) return p;
        }
        return null;
    }
}
