/*
 * Otter render state, adding no fields beyond CreatureState.
 */
package com.beldalio.cosycreatures.client;

public class OtterState extends CreatureState {
}
