// Stand-in for the host's com.mojang.blaze3d.vertex.PoseStack: only what the Cosy mods call, not the real game.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
