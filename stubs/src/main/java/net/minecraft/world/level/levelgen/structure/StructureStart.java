// Stand-in for the host's net.minecraft.world.level.levelgen.structure.StructureStart: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.world.phys.AABB;

/** A placed structure: the boxes of its pieces. */
public record StructureStart(String name, List<AABB> pieces) {
    public List<AABB> getPieces() { return pieces; }
}
