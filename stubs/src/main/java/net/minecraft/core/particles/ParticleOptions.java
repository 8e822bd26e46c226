// Stand-in for the host's net.minecraft.core.particles.ParticleOptions: only what the Cosy mods call, not the real game.
package net.minecraft.core.particles;

public interface ParticleOptions {}
