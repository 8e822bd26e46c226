// Stand-in for the host's net.minecraft.client.renderer.entity.state.EntityRenderState: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x, y, z;
    public float ageInTicks;
    public float boundingBoxWidth, boundingBoxHeight;
    public boolean isInvisible;
    public int outlineColor;
    public int lightCoords = 0xF000F0;
}
