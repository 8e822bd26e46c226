// Stand-in for the host's net.minecraft.client.model.geom.builders.PartDefinition: only what the Cosy mods call, not the real game.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeDefinition> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeDefinition> cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.getCubes(), pose);
        children.put(name, child);
        return child;
    }

    public PartDefinition getChild(String name) { return children.get(name); }

    /** Bakes this part and its children, checking every box fits the texture. */
    public ModelPart bake(int texW, int texH) {
        // This stub throws when a box's texture offset lies outside the texture; the game bakes
        // such boxes without this check.
        for (CubeDefinition c : cubes) {
            if (c.u() < 0 || c.v() < 0 || c.u() >= texW || c.v() >= texH) {
                throw new IllegalStateException("Box texture offset " + c.u() + "," + c.v() + " outside " + texW + "x" + texH);
            }
        }
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((n, c) -> baked.put(n, c.bake(texW, texH)));
        ModelPart part = new ModelPart(cubes, baked);
        part.setInitialPose(pose);
        return part;
    }
}
