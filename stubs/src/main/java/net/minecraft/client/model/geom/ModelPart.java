// Stand-in for the host's net.minecraft.client.model.geom.ModelPart: only what the Cosy mods call, not the real game.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Function;
import net.minecraft.client.model.geom.builders.CubeDefinition;

/** A baked model part: its boxes, its children and its current pose. */
public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public float xScale = 1, yScale = 1, zScale = 1;
    public boolean visible = true;
    private final List<CubeDefinition> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<CubeDefinition> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }

    public List<CubeDefinition> cubes() { return cubes; }

    /** Finds any part in this tree by name, or gives null. */
    public Function<String, ModelPart> createPartLookup() {
        return name -> {
            for (Map.Entry<String, ModelPart> e : children.entrySet()) {
                if (e.getKey().equals(name)) return e.getValue();
                ModelPart found = e.getValue().createPartLookup().apply(name);
                if (found != null) return found;
            }
            return null;
        };
    }

    public List<ModelPart> getAllParts() {
        List<ModelPart> out = new ArrayList<>();
        out.add(this);
        for (ModelPart c : children.values()) out.addAll(c.getAllParts());
        return out;
    }

    public void setInitialPose(PartPose pose) {
        initialPose = pose;
        resetPose();
    }

    public void resetPose() {
        x = initialPose.x();
        y = initialPose.y();
        z = initialPose.z();
        xRot = initialPose.xRot();
        yRot = initialPose.yRot();
        zRot = initialPose.zRot();
        // Scale always returns to 1 in this stub, whereas Minecraft's resetPose takes the scale
        // from the initial pose.
        xScale = yScale = zScale = 1;
    }
}
