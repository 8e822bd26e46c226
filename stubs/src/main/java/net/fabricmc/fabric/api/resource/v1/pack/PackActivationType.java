// Stand-in for the host's net.fabricmc.fabric.api.resource.v1.pack.PackActivationType: only what the Cosy mods call, not the real game.
package net.fabricmc.fabric.api.resource.v1.pack;

public enum PackActivationType { NORMAL, DEFAULT_ENABLED, ALWAYS_ENABLED }
