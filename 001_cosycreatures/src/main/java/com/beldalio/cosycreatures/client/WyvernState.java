/*
 * Render state for the wyvern, adding vertical speed and phase time.
 */
package com.beldalio.cosycreatures.client;

public class WyvernState extends CreatureState {
    public float climb;      // vertical speed, drives flap weight and rate
    public float phaseTime;  // time in the current phase, drives the windup clips
}
