// Stand-in for the host's net.minecraft.client.model.EntityModel: only what the Cosy mods call, not the real game.
package net.minecraft.client.model;

public abstract class EntityModel {
}
