/*
 * Holds per-segment pose arrays sized by SEGS, which SerpentModel copies index for index onto its
 * segments. It also holds a pitch added to the head.
 */
package com.beldalio.cosycreatures.client;

/**
 * Render state for the serpent: per-segment poses that the model copies onto its segments.
 */
public class SerpentState extends CreatureState {
    /** Per-segment position and yaw/pitch/roll (radians). */
    public final float[] x = new float[SerpentModel.SEGS];
    public final float[] y = new float[SerpentModel.SEGS];
    public final float[] z = new float[SerpentModel.SEGS];
    public final float[] yaw = new float[SerpentModel.SEGS];
    public final float[] pitch = new float[SerpentModel.SEGS];
    public final float[] roll = new float[SerpentModel.SEGS];
    /** Extra head pitch added in setupAnim. */
    public float headPitch;
}
