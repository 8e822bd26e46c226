// Stand-in for the host's net.minecraft.world.level.StructureManager: only what the Cosy mods call, not the real game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.Vec3;

/** The structures placed in a level. */
public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public void add(StructureStart s) { starts.add(s); }

    /** The first structure in the tag with a piece covering the position, or null. */
    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<?> tag) {
        Vec3 at = Vec3.atCenterOf(pos);
        for (StructureStart s : starts) {
            if (tag.contains(s.name()) && s.getPieces().stream().anyMatch(b -> b.contains(at))) return s;
        }
        return null;
    }
}
