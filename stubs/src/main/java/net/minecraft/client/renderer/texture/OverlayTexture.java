// Stand-in for the host's net.minecraft.client.renderer.texture.OverlayTexture: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {}
}
