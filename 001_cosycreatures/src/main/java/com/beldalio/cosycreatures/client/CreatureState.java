/*
 * Per-frame render snapshot filled by CreatureRenderer, extending the living entity state with
 * action timing and spring outputs.
 */
package com.beldalio.cosycreatures.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Shared render snapshot: the current action index (-1 none), time into the action in
 * seconds, the time it was stopped at, and the spring/lean/speed layer derived per entity
 * in extractRenderState.
 */
public class CreatureState extends LivingEntityRenderState {
    /**
     * -1 means no action.
     */
    public int action = -1;
    public float actionTime = -1;
    public float stopTime = -1;
    public float tailSway;
    public float earFlick;
    public float lean;
    public float speed;
    // Per-creature scratch flags.
    public boolean flagA, flagB, flagC;
    public int stage;
}
