// Stand-in for the host's net.minecraft.world.effect.MobEffect: only what the Cosy mods call, not the real game.
package net.minecraft.world.effect;

public record MobEffect(String name) {}
