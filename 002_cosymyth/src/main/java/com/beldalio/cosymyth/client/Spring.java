/*
 * Follows a target with a damped spring, advancing position and velocity in half-tick sub-steps.
 */
package com.beldalio.cosymyth.client;

/** Mutable damped spring follower, stepped in sub-ticks. */
public final class Spring {
    public float x, v;
    private final float k, damping;

    public Spring(float k, float damping) {
        this.k = k;
        this.damping = damping;
    }

    public float step(float target, float dt) { // dt in ticks (frame-rate independent)
        // dt is capped at 4, so at most 8 sub-steps: dt 1.2 runs 0.5, 0.5 and 0.2, and zero or
        // negative dt leaves x unchanged.
        for (dt = Math.min(dt, 4f); dt > 0; dt -= 0.5f) {
            float h = Math.min(dt, 0.5f);
            v += (k * (target - x) - damping * v) * h;
            x += v * h;
        }
        return x;
    }
}
