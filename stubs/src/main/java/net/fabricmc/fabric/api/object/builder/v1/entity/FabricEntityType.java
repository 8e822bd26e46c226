// Stand-in for the host's net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityType: only what the Cosy mods call, not the real game.
package net.fabricmc.fabric.api.object.builder.v1.entity;

public class FabricEntityType {
}
