// Stand-in for the host's net.minecraft.tags.TagKey: only what the Cosy mods call, not the real game.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

/** A tag is a named set of members, filled by the stand-in's own block and item lists. */
public final class TagKey<T> {
    private final String name;
    final Set<Object> members = new HashSet<>();

    public TagKey(String name) { this.name = name; }

    public static <T> TagKey<T> of(String name) { return new TagKey<>(name); }

    public TagKey<T> add(Object member) {
        members.add(member);
        return this;
    }

    public boolean contains(Object member) { return members.contains(member); }

    @Override
    public String toString() { return "#minecraft:" + name; }
}
