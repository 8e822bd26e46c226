// Stand-in for the host's net.minecraft.world.entity.EquipmentSlot: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY, SADDLE }
