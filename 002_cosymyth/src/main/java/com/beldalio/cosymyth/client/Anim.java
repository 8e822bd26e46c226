/*
 * Keyframe rotation clips for model parts. A Clip holds Tracks, each a curve for one axis of one
 * named part. apply samples every track at a time, scales the value by a weight and adds it onto
 * the part's current rotation, so several clips can be layered on one pose. Mirroring swaps left
 * and right names via other() and flips yaw and roll.
 */
package com.beldalio.cosymyth.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

/**
 * CosyMyth: a small clip system. A {@link Clip} is smooth rotation tracks
 * (Catmull-Rom) on named parts of a part map, applied at a time and strength.
 */
public final class Anim {
    private Anim() {}
    public static final int X = 0, Y = 1, Z = 2;

    /** Mirror side-name swap: "_l_" <-> "_r_", and a trailing _l <-> _r. */
    static String other(String n) {
        // Swaps the sides both ways: "arm_l" and "wing_l_tip" become "arm_r" and "wing_r_tip" and
        // back; any other name passes through unchanged.
        n = n.replace("_l_", "_#_").replace("_r_", "_l_").replace("_#_", "_r_");
        return n.endsWith("_l") ? n.substring(0, n.length() - 2) + "_r"
                : n.endsWith("_r") ? n.substring(0, n.length() - 2) + "_l" : n;
    }

    /** One keyframe track: rotation about an axis through flat time/value pairs
     *  {@code t0,v0, t1,v1, ...}. */
    public static final class Track {
        final String part; final int axis; final float[] t; final float[] v;
        Track(String part, int axis, float... tv) {
            this.part = part; this.axis = axis;
            t = new float[tv.length / 2]; v = new float[tv.length / 2];
            for (int i = 0; i < t.length; i++) { t[i] = tv[2 * i]; v[i] = tv[2 * i + 1]; }
        }
        /** Catmull-Rom sample at {@code time}; loops iff {@code loop}. */
        float sample(float time, boolean loop) {
            int n = t.length;
            if (n == 1) return v[0];
            float len = t[n - 1];
            // Looping wraps time into [0, len), even for negative time; otherwise time is clamped
            // to [0, len]. The last key's time is the clip length.
            time = loop ? ((time % len) + len) % len : Math.max(0, Math.min(time, len));
            int i = 0;
            while (i < n - 2 && time >= t[i + 1]) i++;
            float u = (time - t[i]) / Math.max(1e-4F, t[i + 1] - t[i]);
            float p1 = v[i], p2 = v[i + 1];
            // When looping, neighbours wrap as if the last key were key 0. For keys
            // (0,0),(10,1),(20,0) at time 25, time wraps to 5, giving u=0.5, p0=1, p1=0, p2=1,
            // p3=0 and a value of 0.5.
            float p0 = i > 0 ? v[i - 1] : (loop ? v[n - 2] : p1);
            float p3 = i + 2 < n ? v[i + 2] : (loop ? v[1] : p2);
            float u2 = u * u, u3 = u2 * u;
            return 0.5F * ((2 * p1) + (-p0 + p2) * u
                    + (2 * p0 - 5 * p1 + 4 * p2 - p3) * u2
                    + (-p0 + 3 * p1 - 3 * p2 + p3) * u3);
        }
    }

    public static final class Clip {
        final boolean loop;
        final List<Track> tracks = new ArrayList<>();
        public Clip(boolean loop) { this.loop = loop; }
        public Clip rot(String part, int axis, float... tv) {
            tracks.add(new Track(part, axis, tv)); return this;
        }
        /** Add this clip's motion onto the parts at {@code parts[key]}. {@code mirror}
         *  plays the other side (swap L/R + negate yaw/roll); tracks with no matching
         *  part are skipped silently. */
        public void apply(Map<String, ModelPart> parts, float time, float weight, boolean mirror) {
            // Near-zero weights skip the whole clip.
            if (weight <= 1e-3F) return;
            for (Track tr : tracks) {
                String name = mirror ? other(tr.part) : tr.part;
                ModelPart p = parts.get(name);
                if (p == null) continue;
                float val = tr.sample(time, loop) * weight;
                switch (tr.axis) {
                    case X -> p.xRot += val;
                    case Y -> p.yRot += mirror ? -val : val;
                    default -> p.zRot += mirror ? -val : val;
                }
            }
        }
    }
}
