// Stand-in for the host's net.minecraft.world.level.levelgen.structure.StructureStart: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
}
