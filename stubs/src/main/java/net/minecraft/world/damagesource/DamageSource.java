// Stand-in for the host's net.minecraft.world.damagesource.DamageSource: only what the Cosy mods call, not the real game.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** What hurt an entity: a damage type name, the direct entity and the one responsible. */
public record DamageSource(String type, Entity directEntity, Entity causingEntity) {
    public Entity getEntity() { return causingEntity; }

    public boolean is(TagKey<?> tag) { return tag.contains(type); }
}
