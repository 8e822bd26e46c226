// Stand-in for the host's net.minecraft.world.level.ServerLevelAccessor: only what the Cosy mods call, not the real game.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
