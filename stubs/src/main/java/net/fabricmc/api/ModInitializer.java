// Stand-in for the host's net.fabricmc.api.ModInitializer: only what the Cosy mods call, not the real game.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
