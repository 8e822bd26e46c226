// Stand-in for the host's net.minecraft.world.entity.EntityReference: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A link to an entity by its UUID, resolved against a level. */
public final class EntityReference<T extends Entity> {
    private final UUID uuid;

    public EntityReference(UUID uuid) { this.uuid = uuid; }

    /**
     * Only the UUID is kept, so getEntity searches the level on every call. Minecraft's reference
     * made from an entity also holds that entity.
     */
    public static <T extends Entity> EntityReference<T> of(T entity) { return new EntityReference<>(entity.getUUID()); }

    public UUID getUUID() { return uuid; }

    public boolean matches(Entity e) { return e != null && uuid.equals(e.getUUID()); }

    @SuppressWarnings("unchecked")
    public T getEntity(Level level, Class<?> type) {
        Entity e = level.getEntity(uuid);
        return type.isInstance(e) ? (T) e : null;
    }

    public static void store(EntityReference<?> ref, ValueOutput out, String key) {
        if (ref != null) out.putString(key, ref.uuid.toString());
    }

    public static <T extends Entity> EntityReference<T> read(ValueInput in, String key) {
        Optional<String> s = in.getString(key);
        return s.map(u -> new EntityReference<T>(UUID.fromString(u))).orElse(null);
    }

    @Override
    public boolean equals(Object o) { return o instanceof EntityReference<?> r && r.uuid.equals(uuid); }

    @Override
    public int hashCode() { return uuid.hashCode(); }
}
