// Stand-in for the host's net.minecraft.world.entity.ai.village.poi.PoiType: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.ai.village.poi;

public final class PoiType {
    private PoiType() {}
}
