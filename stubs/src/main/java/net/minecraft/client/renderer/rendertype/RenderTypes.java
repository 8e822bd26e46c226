// Stand-in for the host's net.minecraft.client.renderer.rendertype.RenderTypes: only what the Cosy mods call, not the real game.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {}

    public static RenderType entityCutoutNoCull(Identifier t) { return new RenderType("entity_cutout_no_cull", t); }

    public static RenderType entityTranslucent(Identifier t) { return new RenderType("entity_translucent", t); }

    public static RenderType entityTranslucentEmissive(Identifier t) { return new RenderType("entity_translucent_emissive", t); }

    public static RenderType eyes(Identifier t) { return new RenderType("eyes", t); }
}
