/*
 * Carries what MythRenderer extracts from a myth entity to MythModel for one frame; the renderer
 * writes it and the model only reads it.
 */
package com.beldalio.cosymyth.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/** Render-state payload shared by every cosy myth. */
public class MythState extends LivingEntityRenderState {
    public String kind = "";

    // flight presentation
    public byte flight;          // FlyingMount flight state
    /**
     * Entries keep summing to 1 under the renderer's easing; mounts also read w[0] as their ground
     * weight.
     */
    public final float[] w = {1, 0, 0, 0}; // eased fold/glide/flap/dive blend
    public float vy;             // vertical movement since the last tick
    public float yawRate;        // body turn speed deg/tick (tail sway)
    public float alpha = 1;      // translucency of the translucent kinds
    public float glow;           // emissive layer intensity
    public float modeTime;       // ticks since the mode last changed
    public boolean airborne, saddled, armour, sitting;

    // per-species shared state
    public byte mode;            // wisp mode / tentacle state
    public int gaze;             // basilisk gaze
    /**
     * Nine entries match the renderer's nine springs; mounts read only the first.
     */
    public final float[] tails = new float[9]; // spring-smoothed tail joint yaws
}
