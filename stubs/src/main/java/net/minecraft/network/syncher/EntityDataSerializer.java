// Stand-in for the host's net.minecraft.network.syncher.EntityDataSerializer: only what the Cosy mods call, not the real game.
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(String name) {}
