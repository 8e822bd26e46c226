package com.beldalio.cosycreatures.client;

/** Render state for the stag; all fields come from CreatureState. */
public class StagState extends CreatureState {
}
