// Stand-in for the host's net.minecraft.client.model.geom.builders.CubeListBuilder: only what the Cosy mods call, not the real game.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder mirror(boolean m) {
        mirror = m;
        return this;
    }

    public CubeListBuilder mirror() { return mirror(true); }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        return addBox(x, y, z, w, h, d, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        cubes.add(new CubeDefinition(x, y, z, w, h, d, grow, u, v, mirror));
        return this;
    }

    /**
     * Returns the builder's own live list, so boxes added later also appear in parts already made
     * from it; the game returns an immutable copy.
     */
    public List<CubeDefinition> getCubes() { return cubes; }
}
