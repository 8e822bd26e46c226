// Stand-in for the host's net.minecraft.server.dedicated.DedicatedServer: only what the Cosy mods call, not the real game.
package net.minecraft.server.dedicated;

import net.minecraft.server.MinecraftServer;

/** A dedicated server, with the spawn protection radius from its settings. */
public class DedicatedServer extends MinecraftServer {
    private final int spawnProtection;

    public DedicatedServer(int spawnProtection) { this.spawnProtection = spawnProtection; }

    public int spawnProtectionRadius() { return spawnProtection; }
}
