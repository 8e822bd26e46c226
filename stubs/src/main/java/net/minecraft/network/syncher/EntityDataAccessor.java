// Stand-in for the host's net.minecraft.network.syncher.EntityDataAccessor: only what the Cosy mods call, not the real game.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {}
