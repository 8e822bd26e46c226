// Stand-in for the host's net.fabricmc.api.ClientModInitializer: only what the Cosy mods call, not the real game.
package net.fabricmc.api;

public interface ClientModInitializer {
}
