// Stand-in for the host's net.minecraft.client.renderer.entity.state.LivingEntityRenderState: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
}
