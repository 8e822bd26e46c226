// Stand-in for the host's net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityType: only what the Cosy mods call, not the real game.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.levelgen.Heightmap;

public final class FabricEntityType {
    private FabricEntityType() {}

    public static final class Builder {
        private Builder() {}

        /** A mob type builder whose default attributes and spawn placement are set through the callback. */
        public static <T extends net.minecraft.world.entity.Mob> EntityType.Builder<T> createMob(
                EntityType.EntityFactory<T> factory, MobCategory category, UnaryOperator<Mob<T>> setup) {
            EntityType.Builder<T> b = EntityType.Builder.of(factory, category);
            Mob<T> m = setup.apply(new Mob<>());
            b.attributes(m.attributes);
            return b.whenBuilt(() -> {
                if (m.placement != null) SpawnPlacements.register(b.built(), m.placement, m.heightmap, m.predicate);
            });
        }

        public static final class Mob<T extends net.minecraft.world.entity.Mob> {
            Supplier<AttributeSupplier.Builder> attributes;
            SpawnPlacementType placement;
            Heightmap.Types heightmap;
            SpawnPlacements.SpawnPredicate<T> predicate;

            public Mob<T> defaultAttributes(Supplier<AttributeSupplier.Builder> a) {
                attributes = a;
                return this;
            }

            public Mob<T> spawnPlacement(SpawnPlacementType p, Heightmap.Types h, SpawnPlacements.SpawnPredicate<T> rule) {
                placement = p;
                heightmap = h;
                predicate = rule;
                return this;
            }
        }
    }
}
