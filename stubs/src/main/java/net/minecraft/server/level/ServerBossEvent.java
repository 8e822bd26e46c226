// Stand-in for the host's net.minecraft.server.level.ServerBossEvent: only what the Cosy mods call, not the real game.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar and the players it is shown to. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        super(id, name, color, overlay);
    }

    public void addPlayer(ServerPlayer p) { players.add(p); }

    public void removePlayer(ServerPlayer p) { players.remove(p); }

    public void removeAllPlayers() { players.clear(); }

    public void setVisible(boolean v) { visible = v; }
}
