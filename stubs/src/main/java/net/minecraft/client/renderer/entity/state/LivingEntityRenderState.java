// Stand-in for the host's net.minecraft.client.renderer.entity.state.LivingEntityRenderState: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot, yRot, xRot;
    public float walkAnimationPos, walkAnimationSpeed;
    public float deathTime;
    public boolean isBaby, isInWater, hasRedOverlay;
    public float scale = 1;
}
