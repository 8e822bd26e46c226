// Stand-in for the host's net.minecraft.world.entity.npc.villager.AbstractVillager: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.npc.villager;

public abstract class AbstractVillager {
}
