// Stand-in for the host's net.minecraft.tags.StructureTags: only what the Cosy mods call, not the real game.
package net.minecraft.tags;

public final class StructureTags {
    public static final TagKey<Object> VILLAGE = TagKey.of("village").add("village_plains").add("village_taiga");

    private StructureTags() {}
}
