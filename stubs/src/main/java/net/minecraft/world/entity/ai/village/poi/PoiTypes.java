// Stand-in for the host's net.minecraft.world.entity.ai.village.poi.PoiTypes: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class PoiTypes {
    public static final ResourceKey<PoiType> MEETING = new ResourceKey<>(
            Identifier.fromNamespaceAndPath("minecraft", "point_of_interest_type"), Identifier.fromNamespaceAndPath("minecraft", "meeting"));

    private PoiTypes() {}
}
