// Stand-in for the host's net.minecraft.server.MinecraftServer: only what the Cosy mods call, not the real game.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

/** The running server: its levels, players and data-driven registries. */
public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ReloadableServerRegistries.Holder registries = new ReloadableServerRegistries.Holder();

    public List<ServerLevel> levels() { return levels; }

    public PlayerList getPlayerList() { return playerList; }

    public ReloadableServerRegistries.Holder reloadableRegistries() { return registries; }
}
