// Stand-in for the host's net.minecraft.core.particles.DustParticleOptions: only what the Cosy mods call, not the real game.
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {
    @Override
    public String toString() { return "dust"; }
}
