// Stand-in for the host's net.minecraft.tags.DamageTypeTags: only what the Cosy mods call, not the real game.
package net.minecraft.tags;

public final class DamageTypeTags {
    public static final TagKey<Object> BYPASSES_INVULNERABILITY = TagKey.of("bypasses_invulnerability")
            .add("generic_kill").add("out_of_world");

    private DamageTypeTags() {}
}
