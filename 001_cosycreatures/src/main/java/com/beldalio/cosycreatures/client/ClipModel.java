/*
 * Resolves named parts once at construction and provides the pieces a subclass's setupAnim
 * combines: additive clip playback, an action weight curve, smoothstep and a clamped look. Each
 * '/'-separated path is walked through getChild from the root and stored under its last segment,
 * which is the only key that play, part and look use. Every play call on an instance writes
 * through the one scratch array tmp.
 */
package com.beldalio.cosycreatures.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

// Base for clip-animated models: a by-name part table over the ModelPart tree
// (nested paths allowed), plus clip/envelope/look helpers.
//
// Paths are relative to the model root with '/' between segments, and the
// part is looked up by its leaf name.
public abstract class ClipModel<S extends CreatureState> extends EntityModel<S> {
    protected final Map<String, ModelPart> parts = new HashMap<>();
    private final float[] tmp = new float[3];

    protected ClipModel(ModelPart root, String... names) {
        super(root);
        for (String path : names) {
            ModelPart p = root;
            for (String n : path.split("/")) {
                p = p.getChild(n);
            }
            // A repeated leaf name overwrites the earlier entry; "leg_hl/shin_hl" is stored as
            // "shin_hl".
            String leaf = path.substring(path.lastIndexOf('/') + 1);
            parts.put(leaf, p);
        }
    }

    /**
     * Unlike play, which skips unknown names, this throws for them.
     */
    protected ModelPart part(String name) {
        ModelPart p = parts.get(name);
        if (p == null) {
            throw new IllegalArgumentException("no part " + name);
        }
        return p;
    }

    /** Plays a clip additively at weight w (0..1). */
    protected void play(Clip clip, float t, float w) {
        // Weights at or below 0.001 add nothing, so a zero-weight clip is never sampled.
        if (w <= 1e-3f) {
            return;
        }
        for (var e : clip.rot.entrySet()) {
            ModelPart p = parts.get(e.getKey());
            if (p == null) {
                continue;
            }
            clip.sample(e.getValue(), t, tmp);
            // DEG_TO_RAD (π/180) turns the degree keys into radians; at w = 0.5, a 30°
            // key adds about 0.262 rad.
            p.xRot += tmp[0] * Mth.DEG_TO_RAD * w;
            p.yRot += tmp[1] * Mth.DEG_TO_RAD * w;
            p.zRot += tmp[2] * Mth.DEG_TO_RAD * w;
        }
        for (var e : clip.pos.entrySet()) {
            ModelPart p = parts.get(e.getKey());
            if (p == null) {
                continue;
            }
            clip.sample(e.getValue(), t, tmp);
            p.x += tmp[0] * w;
            p.y += tmp[1] * w;
            p.z += tmp[2] * w;
        }
    }

    /** Weight curve for an action slot: ramps in from start, holds, ramps out at end. */
    protected static float envelope(CreatureState s, int action, Clip clip, float in, float out) {
        if (s.action != action || s.actionTime < 0) {
            return 0.0f;
        }

        float t = s.actionTime;
        // Looping actions run until stopped, not until the clip length.
        float end = s.stopTime >= 0 ? s.stopTime + out : (clip.loop ? Float.MAX_VALUE : clip.length);
        if (t > end) {
            return 0.0f;
        }

        // a ramps up from start and b ramps down toward end, and the smaller of the two wins. With
        // in 0.08 and out 0.1 on a 0.7 s clip, t = 0.65 gives b = 0.5 and a weight of 0.5.
        float a = in > 0.0f ? Math.min(1.0f, t / in) : 1.0f;
        float b = out > 0.0f ? Math.min(1.0f, (end - t) / out) : 1.0f;
        return smooth(Math.min(a, b));
    }

    protected static float smooth(float x) {
        // Clamps to 0..1 and applies 3x² − 2x³, so 0.25 gives 0.15625 and 0.5 gives 0.5.
        x = Math.max(0.0f, Math.min(1.0f, x));
        return x * x * (3.0f - 2.0f * x);
    }

    /** Adds the clamped look direction (degrees → radians) to the given parts, each by its share. */
    protected void look(S s, float[] share, String... chain) {
        // share needs one entry per chain name. Yaw beyond ±70° and pitch beyond ±40° are held at
        // those limits.
        float yaw = Math.clamp(s.yRot, -70f, 70f) * Mth.DEG_TO_RAD;
        float pitch = Math.clamp(s.xRot, -40f, 40f) * Mth.DEG_TO_RAD;
        for (int i = 0; i < chain.length; i++) {
            ModelPart p = part(chain[i]);
            p.yRot += yaw * share[i];
            p.xRot += pitch * share[i];
        }
    }
}
