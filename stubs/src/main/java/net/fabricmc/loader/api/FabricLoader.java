// Stand-in for the host's net.fabricmc.loader.api.FabricLoader: only what the Cosy mods call, not the real game.
package net.fabricmc.loader.api;

public class FabricLoader {
}
