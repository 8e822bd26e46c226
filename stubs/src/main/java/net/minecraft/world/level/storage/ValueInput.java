// Stand-in for the host's net.minecraft.world.level.storage.ValueInput: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.storage;

public interface ValueInput {
}
