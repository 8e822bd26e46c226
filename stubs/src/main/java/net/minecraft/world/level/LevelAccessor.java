// Stand-in for the host's net.minecraft.world.level.LevelAccessor: only what the Cosy mods call, not the real game.
package net.minecraft.world.level;

public interface LevelAccessor {
}
