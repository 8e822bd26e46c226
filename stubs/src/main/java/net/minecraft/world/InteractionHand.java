// Stand-in for the host's net.minecraft.world.InteractionHand: only what the Cosy mods call, not the real game.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
