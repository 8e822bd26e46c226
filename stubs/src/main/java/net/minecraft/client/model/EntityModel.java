// Stand-in for the host's net.minecraft.client.model.EntityModel: only what the Cosy mods call, not the real game.
package net.minecraft.client.model;

import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class EntityModel<S extends EntityRenderState> {
    protected final ModelPart root;
    private final List<ModelPart> allParts;

    protected EntityModel(ModelPart root) {
        this.root = root;
        this.allParts = root.getAllParts();
    }

    public ModelPart root() { return root; }

    public void setupAnim(S state) { resetPose(); }

    public void resetPose() { for (ModelPart p : allParts) p.resetPose(); }
}
