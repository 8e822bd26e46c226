// Stand-in for the host's net.minecraft.world.damagesource.DamageSource: only what the Cosy mods call, not the real game.
package net.minecraft.world.damagesource;

public class DamageSource {
}
