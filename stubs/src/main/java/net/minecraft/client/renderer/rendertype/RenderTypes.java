// Stand-in for the host's net.minecraft.client.renderer.rendertype.RenderTypes: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer.rendertype;

public class RenderTypes {
}
