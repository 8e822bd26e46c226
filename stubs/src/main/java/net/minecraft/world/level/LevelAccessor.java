// Stand-in for the host's net.minecraft.world.level.LevelAccessor: only what the Cosy mods call, not the real game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelAccessor extends BlockGetter {
    int getBrightness(LightLayer layer, BlockPos pos);

    boolean canSeeSky(BlockPos pos);

    int getSeaLevel();

    int getHeight(Heightmap.Types type, int x, int z);

    RandomSource getRandom();

    Difficulty getDifficulty();

    boolean hasChunkAt(BlockPos pos);

    <T extends net.minecraft.world.entity.Entity> java.util.List<T> getEntitiesOfClass(Class<T> type, net.minecraft.world.phys.AABB box);
}
