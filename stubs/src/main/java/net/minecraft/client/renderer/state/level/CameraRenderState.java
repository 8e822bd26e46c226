// Stand-in for the host's net.minecraft.client.renderer.state.level.CameraRenderState: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
