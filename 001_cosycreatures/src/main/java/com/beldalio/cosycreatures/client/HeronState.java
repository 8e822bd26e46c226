/*
 * State read by HeronModel.setupAnim, with one added float field, wade.
 */
package com.beldalio.cosycreatures.client;

public class HeronState extends CreatureState {
    public float wade;
}
