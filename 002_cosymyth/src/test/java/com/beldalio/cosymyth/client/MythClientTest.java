/*
 * Exercises the client side of the myth creatures in three ways. Every kind in KINDS must load
 * from its JSON model, bake a part tree and leave at least one part rotated or scaled after
 * setupAnim. A clip applied mirrored must swap left and right parts. A spawned spirit fox must
 * submit one render node by day and an extra glow node once the day time is set to 14000.
 */
package com.beldalio.cosymyth.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldalio.cosymyth.CosyMyth;
import com.beldalio.cosymyth.SpiritFox;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class MythClientTest {
    /**
     * These are the names passed to JsonModel.get; a new kind must be added here for the
     * load-and-animate test to cover it.
     */
    static final String[] KINDS = {"gryphon", "winged_horse", "unicorn", "phoenix", "phoenix_ember", "spirit_fox",
            "kraken", "kraken_tentacle", "basilisk", "forest_spirit", "will_o_wisp"};

    @Test
    void everyModelLoadsBakesAndAnimatesFromItsJson() {
        for (String kind : KINDS) {
            JsonModel src = JsonModel.get(kind);
            ModelPart root = src.layer().bakeRoot();
            MythModel model = new MythModel(root, src);
            MythState s = new MythState();
            // Non-zero age and walk values give any time- or walk-driven clip something to move.
            s.ageInTicks = 17;
            s.walkAnimationPos = 2;
            s.walkAnimationSpeed = 1;
            model.setupAnim(s);
            float sum = 0;
            // Sums absolute rotations and x-scale drift over every part, so the check fails only
            // when every part sits at zero rotation and unit x scale.
            for (ModelPart p : root.getAllParts()) sum += Math.abs(p.xRot) + Math.abs(p.yRot) + Math.abs(p.zRot) + Math.abs(p.xScale - 1);
            assertNotEquals(0f, sum, kind);
        }
        // An unknown kind throws IllegalStateException instead of giving null.
        assertThrows(IllegalStateException.class, () -> JsonModel.get("no_such_kind"));
    }

    @Test
    void mirroredClipPlaysEachSideOnTheOther() {
        Map<String, ModelPart> parts = new HashMap<>();
        for (String n : new String[]{"wing_l", "wing_r", "wing_l_tip"}) parts.put(n, new ModelPart(List.of(), Map.of()));
        // With the last argument true, left and right swap. wing_l takes wing_r's 2 and wing_r
        // takes 1, keeping the X sign. The Z rotation keyed on wing_r_tip lands on wing_l_tip with
        // its sign flipped, 3 becoming -3.
        new Anim.Clip(false).rot("wing_l", Anim.X, 0, 1f).rot("wing_r", Anim.X, 0, 2f).rot("wing_r_tip", Anim.Z, 0, 3f)
                .apply(parts, 0, 1, true);
        assertEquals(2f, parts.get("wing_l").xRot);
        assertEquals(1f, parts.get("wing_r").xRot);
        assertEquals(-3f, parts.get("wing_l_tip").zRot);
    }

    @Test
    void glowingKindSubmitsItsBodyAndGlowLayerOnlyWhileGlowing() {
        Launcher.start();
        ServerLevel level = Launcher.world(new MinecraftServer());
        Launcher.player(level, 0, 0);
        SpiritFox fox = Launcher.spawn(level, CosyMyth.SPIRIT_FOX, 3, 3);
        level.tick();
        SubmitNodeCollector day = new SubmitNodeCollector();
        // By day the fox submits only its body.
        assertEquals(1, Launcher.render(fox, day));
        // In Minecraft's day cycle, 14000 falls in the night, which turns the glow layer on.
        level.setDayTime(14000);
        level.tick();
        SubmitNodeCollector night = new SubmitNodeCollector();
        assertEquals(2, Launcher.render(fox, night));
        // The second submission is the glow layer: an eyes render type at order 1, after the body,
        // textured with spirit_fox_glow.png, while the body texture has no glow in its path.
        assertEquals("eyes", night.submissions().get(1).renderType().name());
        assertEquals(1, night.submissions().get(1).order());
        assertFalse(night.submissions().get(0).renderType().texture().getPath().contains("glow"));
        assertTrue(night.submissions().get(1).renderType().texture().getPath().endsWith("spirit_fox_glow.png"));
    }
}
