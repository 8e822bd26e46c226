/*
 * Builds looping walk and gallop clips for four-legged creatures from a few amplitudes. Each leg
 * gets upper-leg swing and shin keys shifted by its own phase, so legs move out of step within one
 * looping cycle. keys wraps shifted times back into [0, 1) and sorts them so the clip receives
 * keys in time order. Body, neck, head and tail keys are written directly as time and three-axis
 * quads.
 */
package com.beldalio.cosycreatures.client;

import java.util.Arrays;

/** Walk and gallop cycles shared by the quadrupeds. Tunable amplitudes per creature. */
public final class Gait {
    private Gait() {}

    /**
     * @param swing leg swing degrees  @param knee knee degrees  @param bob body bob units
     * @param nod head/neck nod degrees  @param tail tail amplitude multiplier
     */
    public static Clip walk(float swing, float knee, float bob, float nod, float tail) {
        Clip c = Clip.loop(1);
        // Fronts at 0.25 and 0.75, hinds at 0 and 0.5, so each pair is half a cycle apart; hinds
        // swing at 90% with the knee bend reversed.
        leg(c, "l", "f", 0.25f, swing, knee, 0.4f);
        leg(c, "r", "f", 0.75f, swing, knee, 0.4f);
        leg(c, "l", "h", 0.0f, swing * 0.9f, -knee, 0.4f);
        leg(c, "r", "h", 0.5f, swing * 0.9f, -knee, 0.4f);
        // Body dips twice per cycle.
        c.pos("body", 0, 0.00f, 0, 0, 0.25f, 0, -bob, 0, 0.50f, 0, 0, 0, 0.75f, 0, -bob, 0);
        c.rot("neck", 0, nod, 0, 0, 0.25f, -nod, 0, 0, 0.5f, nod, 0, 0, 0.75f, -nod, 0, 0);
        c.rot("head", 0, -nod * 0.5f, 0, 0, 0.25f, nod * 0.5f, 0, 0, 0.5f, -nod * 0.5f, 0, 0, 0.75f, nod * 0.5f, 0, 0);
        // Same value at both keys, so the tail holds a steady -10 × tail offset.
        c.rot("tail", 0, -10 * tail, 0, 0, 0.5f, -10 * tail, 0, 0);
        return c;
    }

    public static Clip gallop(float swing, float knee, float bob, float pitch, float tail) {
        Clip c = Clip.loop(1);
        // Front legs 0.1 apart and hinds half a cycle later, with a longer swing phase of 0.5.
        leg(c, "l", "f", 0.0f, swing, knee, 0.5f);
        leg(c, "r", "f", 0.1f, swing, knee, 0.5f);
        leg(c, "l", "h", 0.5f, swing * 0.9f, -knee, 0.5f);
        leg(c, "r", "h", 0.6f, swing * 0.9f, -knee, 0.5f);
        c.rot("body", 0, pitch, 0, 0, 0.5f, -pitch, 0, 0);
        c.pos("body", 0, 0.00f, 0, 0, 0.30f, 0, -bob * 2, 0, 0.55f, 0, 0, 0, 0.80f, 0, -bob, 0);
        // The neck counters body pitch and keeps a -10 degree bias.
        c.rot("neck", 0, -pitch * 1.2f - 10, 0, 0, 0.5f, pitch * 1.2f - 10, 0, 0);
        c.rot("tail", 0, -40 * tail, 0, 0, 0.5f, -55 * tail, 0, 0);
        return c;
    }

    /** Swing/knee cycle for one leg: upper leg swing and shin bend, offset by phase. */
    private static void leg(Clip c, String side, String fh, float phase, float s, float k, float swingEnd) {
        // With swingEnd 0.4 the upper keys fall at 0, 0.2, 0.4 and 0.7 before shifting.
        float[][] upper = {{0, s}, {swingEnd * 0.5f, -s * 0.15f}, {swingEnd, -s},
                {(1 + swingEnd) * 0.5f, 0}};
        float[][] lower = {{0, k * 0.35f}, {swingEnd * 0.45f, k}, {swingEnd, 0}, {(1 + swingEnd) * 0.5f, -k * 0.08f}};
        c.rot("leg_" + fh + side, keys(upper, phase));
        c.rot("shin_" + fh + side, keys(lower, phase));
    }

    /** Shifts key times by phase, wraps them into the cycle, sorts them and packs (time, x, 0, 0) quads. */
    private static float[] keys(float[][] k, float phase) {
        float[][] s = new float[k.length][];
        // Phase 0.75 moves 0.7 to 1.45, which wraps to 0.45; sorting then restores time order.
        for (int i = 0; i < k.length; i++) s[i] = new float[]{(k[i][0] + phase) % 1, k[i][1]};
        Arrays.sort(s, (a, b) -> Float.compare(a[0], b[0]));
        // y and z stay 0 because new float arrays start zeroed.
        float[] out = new float[s.length * 4];
        for (int i = 0; i < s.length; i++) {
            out[i * 4] = s[i][0];
            out[i * 4 + 1] = s[i][1];
        }
        return out;
    }
}
