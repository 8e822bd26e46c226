/*
 * Stores keyframe tracks by part name: one map holds rotations in degrees and the other holds
 * positions, and each track is an array of {t, x, y, z} keys. A clip is made by loop or once and
 * filled by chained rot and pos calls. ClipModel.play reads both maps and calls sample for each
 * track. Keys must be in ascending time order for the segment search.
 */
package com.beldalio.cosycreatures.client;

import java.util.LinkedHashMap;
import java.util.Map;

// An animation clip: Catmull-Rom splines through authored keys, per part, per
// channel. Rotation values in degrees.
public final class Clip {

    public final float length;
    public final boolean loop;
    final Map<String, float[][]> rot = new LinkedHashMap<>();
    final Map<String, float[][]> pos = new LinkedHashMap<>();

    private Clip(float length, boolean loop) {
        this.length = length;
        this.loop = loop;
    }

    public static Clip loop(float length) {
        return new Clip(length, true);
    }

    public static Clip once(float length) {
        return new Clip(length, false);
    }

    /** Keys as flat t,x,y,z groups: {@code rot(name, 0, px,py,pz, 0.5, -10,0,0)}. */
    public Clip rot(String part, float... k) {
        rot.put(part, keys(k));
        return this;
    }

    public Clip pos(String part, float... k) {
        pos.put(part, keys(k));
        return this;
    }

    /**
     * Eight floats make two keys. A count not divisible by four throws, and an empty list gives an
     * empty track.
     */
    private static float[][] keys(float[] k) {
        if (k.length % 4 != 0) {
            throw new IllegalArgumentException("keys come in t,x,y,z groups");
        }
        float[][] out = new float[k.length / 4][];
        for (int i = 0; i < out.length; i++) {
            out[i] = new float[]{k[i * 4], k[i * 4 + 1], k[i * 4 + 2], k[i * 4 + 3]};
        }
        return out;
    }

    /** Evaluates one channel at time t; writes xyz into out.
     *  Looping clips wrap t into the clip length and run from the last key back
     *  to the first; one-shot clips clamp t and hold the last key. */
    void sample(float[][] keys, float t, float[] out) {
        int n = keys.length;
        if (n == 1) {
            System.arraycopy(keys[0], 1, out, 0, 3);
            return;
        }
        // In a looping clip of 5 s, t = 6 becomes 1 and t = -1 becomes 4. A one-shot clip holds t
        // between 0 and the track's own last key time, which can come before length.
        if (loop) {
            t %= length;
            if (t < 0) {
                t += length;
            }
        } else {
            t = Math.max(0.0f, Math.min(t, keys[n - 1][0]));
        }

        // i is the key that starts the active segment: the first j whose next key lies after t, or
        // the last key when there is none.
        int i = n - 1;
        for (int j = 0; j < n - 1; j++) {
            if (t < keys[j + 1][0]) {
                i = j;
                break;
            }
        }

        // t1..t2 is the active segment; p0/p1/p2/p3 are the segment and its neighbours.
        float t1 = keys[i][0];
        float[] p1 = keys[i];
        float[] p2;
        float t2;
        // Past the last key, a one-shot clip returns that key, while a looping clip runs on to the
        // first key, placed one length later.
        if (i == n - 1) {
            if (!loop) {
                System.arraycopy(p1, 1, out, 0, 3);
                return;
            }
            p2 = keys[0];
            t2 = length + keys[0][0];
        } else {
            p2 = keys[i + 1];
            t2 = p2[0];
        }

        // Missing neighbours wrap around for looping clips; for one-shot clips
        // the end key stands in for them.
        float[] p0 = i > 0 ? keys[i - 1] : (loop ? keys[n - 1] : p1);
        // At one-shot ends the neighbour equals the end key, and the curve can still overshoot.
        // FISH's jaw has 0 at 0 and at 1.4, then 22 at 1.7, so at 0.7 s it samples
        // 0.5·22·(0.125−0.25) ≈ −1.4°.
        float[] p3 = i + 2 < n ? keys[i + 2] : (loop ? keys[(i + 2) % n] : p2);

        // u runs from 0 to 1 across the segment. Equal key times give u = 0 instead of dividing by
        // zero.
        float u = t2 > t1 ? (t - t1) / (t2 - t1) : 0.0f;
        float u2 = u * u;
        float u3 = u2 * u;
        for (int c = 0; c < 3; c++) {
            float a = p0[c + 1];
            float b = p1[c + 1];
            float d = p2[c + 1];
            float e = p3[c + 1];
            out[c] = 0.5f * (2 * b + (-a + d) * u + (2 * a - 5 * b + 4 * d - e) * u2 + (-a + 3 * b - 3 * d + e) * u3);
        }
    }
}
