// Stand-in for the host's net.minecraft.server.dedicated.DedicatedServer: only what the Cosy mods call, not the real game.
package net.minecraft.server.dedicated;

public class DedicatedServer {
}
