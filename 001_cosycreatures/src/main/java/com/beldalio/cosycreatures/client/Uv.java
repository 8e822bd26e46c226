/*
 * Places boxes in call order, left to right from (1,1). When the width runs out it starts a new
 * row below the tallest box so far, and it throws once the height is exhausted.
 */
package com.beldalio.cosycreatures.client;

import net.minecraft.client.model.geom.builders.CubeListBuilder;

/** Packs sub-boxes into a shared texture atlas so authored regions never overlap. */
public final class Uv {
    public final int w;
    public final int h;
    private int x = 1;
    private int y = 1;
    private int row;

    public Uv(int w, int h) {
        this.w = w;
        this.h = h;
    }

    public CubeListBuilder box(CubeListBuilder b, float x0, float y0, float z0,
                               float dx, float dy, float dz) {
        // A box unwraps to 2*(dx+dz) by dz+dy texels, plus 1 for a gap, so a 7x6x8 skull needs 31
        // by 15.
        int fw = (int) Math.ceil(2 * (dz + dx)) + 1;
        int fh = (int) Math.ceil(dz + dy) + 1;
        if (x + fw > w) {
            x = 1;
            y += row;
            row = 0;
        }
        if (y + fh > h) throw new IllegalStateException("texture " + w + "x" + h + " is full");
        b.texOffs(x, y).addBox(x0, y0, z0, dx, dy, dz);
        x += fw;
        row = Math.max(row, fh);
        return b;
    }

    public CubeListBuilder one(float x0, float y0, float z0, float dx, float dy, float dz) {
        return box(CubeListBuilder.create(), x0, y0, z0, dx, dy, dz);
    }
}
