// Stand-in for the host's net.minecraft.world.effect.MobEffectInstance: only what the Cosy mods call, not the real game.
package net.minecraft.world.effect;

public class MobEffectInstance {
}
