// Stand-in for the host's net.minecraft.client.renderer.rendertype.RenderType: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {}
