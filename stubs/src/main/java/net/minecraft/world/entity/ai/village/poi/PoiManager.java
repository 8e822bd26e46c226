// Stand-in for the host's net.minecraft.world.entity.ai.village.poi.PoiManager: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

/** Points of interest (bells, beds, workstations) by position. */
public class PoiManager {
    private final Map<BlockPos, Holder<PoiType>> points = new HashMap<>();

    public void add(BlockPos pos, ResourceKey<PoiType> type) { points.put(pos.immutable(), new Holder<>(type)); }

    public Optional<BlockPos> findClosest(Predicate<Holder<PoiType>> type, BlockPos pos, int radius, Occupancy occupancy) {
        BlockPos best = null;
        for (Map.Entry<BlockPos, Holder<PoiType>> e : points.entrySet()) {
            double d = e.getKey().distSqr(pos);
            if (type.test(e.getValue()) && d <= (double) radius * radius && (best == null || d < best.distSqr(pos))) best = e.getKey();
        }
        return Optional.ofNullable(best);
    }

    public enum Occupancy { HAS_SPACE, IS_OCCUPIED, ANY }
}
