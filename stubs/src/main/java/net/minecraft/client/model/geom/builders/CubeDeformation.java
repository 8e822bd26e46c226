// Stand-in for the host's net.minecraft.client.model.geom.builders.CubeDeformation: only what the Cosy mods call, not the real game.
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float grow) {
    public static final CubeDeformation NONE = new CubeDeformation(0);
}
