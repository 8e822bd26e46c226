// Stand-in for the host's net.minecraft.client.model.geom.ModelLayerLocation: only what the Cosy mods call, not the real game.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public record ModelLayerLocation(Identifier model, String layer) {}
