// Stand-in for the host's net.minecraft.world.entity.EntityType: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height, eyeHeight;
    private final int trackingRange;
    private final boolean fireImmune;
    private final ResourceKey<EntityType<?>> key;
    private AttributeSupplier attributes;
    private final Supplier<AttributeSupplier.Builder> attributeSource;

    EntityType(Builder<T> b, ResourceKey<EntityType<?>> key) {
        factory = b.factory;
        category = b.category;
        width = b.width;
        height = b.height;
        eyeHeight = b.eyeHeight < 0 ? b.height * 0.85f : b.eyeHeight;
        trackingRange = b.trackingRange;
        fireImmune = b.fireImmune;
        attributeSource = b.attributes;
        this.key = key;
    }

    /**
     * The spawn reason is ignored and the factory always runs, while Minecraft returns null when
     * the type's feature flags are not enabled in the level.
     */
    public T create(Level level, EntitySpawnReason reason) {
        return factory.create(this, level);
    }

    public MobCategory getCategory() { return category; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public float getEyeHeight() { return eyeHeight; }

    public int clientTrackingRange() { return trackingRange; }

    public boolean fireImmune() { return fireImmune; }

    public ResourceKey<EntityType<?>> key() { return key; }

    /** The default attributes set through the mob builder, built once; null when none were given. */
    public AttributeSupplier defaultAttributes() {
        if (attributes == null && attributeSource != null) attributes = attributeSource.get().build();
        return attributes;
    }

    @Override
    public String toString() { return key == null ? "entity" : key.identifier().toString(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        final EntityFactory<T> factory;
        final MobCategory category;
        float width = 0.6f, height = 1.8f, eyeHeight = -1;
        int trackingRange = 5;
        boolean fireImmune;
        Supplier<AttributeSupplier.Builder> attributes;
        Runnable onBuild = () -> {};
        EntityType<T> built;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float w, float h) {
            width = w;
            height = h;
            return this;
        }

        public Builder<T> eyeHeight(float e) {
            eyeHeight = e;
            return this;
        }

        public Builder<T> clientTrackingRange(int r) {
            trackingRange = r;
            return this;
        }

        public Builder<T> fireImmune() {
            fireImmune = true;
            return this;
        }

        /** Set by the Fabric mob builder. */
        public Builder<T> attributes(Supplier<AttributeSupplier.Builder> a) {
            attributes = a;
            return this;
        }

        public Builder<T> whenBuilt(Runnable r) {
            onBuild = r;
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            built = new EntityType<>(this, key);
            onBuild.run();
            return built;
        }

        public EntityType<T> built() { return built; }
    }
}
