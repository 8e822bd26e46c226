/*
 * Checks the client side of the creatures module. Each registered entity type is spawned, ticked,
 * and rendered once into a shared SubmitNodeCollector, and every submission must use a texture
 * under textures/entity/. The stag model test compares the leg rotations at rest with those
 * mid-walk. The last test checks that the built-in HD resource pack is registered and that its
 * files can be found.
 */
package com.beldalio.cosycreatures.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldalio.cosycreatures.CosyCreatures;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class ClientTest {
    @Test
    void everyCreatureRendererExtractsFromTheLiveEntityAndSubmits() {
        Launcher.start();
        ServerLevel level = Launcher.world(new MinecraftServer());
        Launcher.player(level, 0, 0);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE.entries().values()) {
            Entity e = Launcher.spawn(level, type, 3, 3);
            // Forty ticks let each entity settle its live state before the renderer reads it. Each
            // render must submit exactly once.
            for (int i = 0; i < 40; i++) level.tick();
            assertEquals(1, Launcher.render(e, collector), type.toString());
        }
        assertTrue(collector.submissions().stream().allMatch(s -> s.renderType().texture().getPath().startsWith("textures/entity/")));
        // drawn is a static counter shared across renders. It must reach at least 8, one for each
        // creature type rendered above.
        assertTrue(CreatureRenderer.drawn >= 8);
    }

    @Test
    void walkingStateMovesTheStagsLegs() {
        Launcher.start();
        StagModel model = new StagModel(ModelLayerRegistry.bake(CosyCreaturesClient.STAG));
        StagState s = new StagState();
        model.setupAnim(s);
        // Sums the absolute x rotation of every part. The sum goes into a one-element array
        // because a lambda cannot change a local float.
        float[] rest = model.root().getAllParts().stream().map(p -> p.xRot).collect(
                () -> new float[1], (a, v) -> a[0] += Math.abs(v), (a, b) -> a[0] += b[0]);
        // Walk position 3, speed 1 and age 30 swing the legs, so the sum must differ from the rest
        // value.
        s.walkAnimationPos = 3;
        s.walkAnimationSpeed = 1;
        s.ageInTicks = 30;
        model.setupAnim(s);
        float moved = 0;
        for (ModelPart p : model.root().getAllParts()) moved += Math.abs(p.xRot);
        assertNotEquals(rest[0], moved);
        // part rejects an unknown name with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> model.part("no_such_part"));
    }

    @Test
    void builtInHdPackIsRegisteredAndItsFilesResolve() {
        Launcher.start();
        var pack = ResourceLoader.PACKS.get(CosyCreatures.id(CosyCreaturesClient.HD_PACK));
        assertTrue(pack.mod().findPath("resourcepacks/cosy_creatures_hd/pack.mcmeta").isPresent());
        assertTrue(pack.mod().findPath("assets/cosycreatures/textures/entity/ember_wyvern.png").isPresent());
    }
}
