/*
 * Holds per-moth pose data for MothModel; each array has MAX slots, and index i drives moth i.
 */
package com.beldalio.cosycreatures.client;

/**
 * A cloud of moths rather than one body: fill the first `count` entries and the model
 * draws that many moths at once.
 */
public class MothState extends CreatureState {

    public int count;
    public final float[] x = new float[MothModel.MAX];
    public final float[] y = new float[MothModel.MAX];
    public final float[] z = new float[MothModel.MAX];
    public final float[] yaw = new float[MothModel.MAX];
    public final float[] pitch = new float[MothModel.MAX];
    /**
     * Wing phase in radians, passed to a sine.
     */
    public final float[] flap = new float[MothModel.MAX];
}
