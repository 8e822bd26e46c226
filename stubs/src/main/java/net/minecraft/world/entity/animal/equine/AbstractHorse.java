// Stand-in for the host's net.minecraft.world.entity.animal.equine.AbstractHorse: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.animal.equine;

public abstract class AbstractHorse {
}
