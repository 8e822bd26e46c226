// Stand-in for the host's net.minecraft.server.level.ServerBossEvent: only what the Cosy mods call, not the real game.
package net.minecraft.server.level;

public class ServerBossEvent {
}
