// Stand-in for the host's net.minecraft.client.model.geom.builders.CubeDefinition: only what the Cosy mods call, not the real game.
package net.minecraft.client.model.geom.builders;

/** One box: its corner and size in pixels, growth, and where its faces start on the texture. */
public record CubeDefinition(float x, float y, float z, float w, float h, float d, CubeDeformation grow,
        int u, int v, boolean mirror) {}
