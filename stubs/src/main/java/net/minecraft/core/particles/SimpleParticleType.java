// Stand-in for the host's net.minecraft.core.particles.SimpleParticleType: only what the Cosy mods call, not the real game.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {
    @Override
    public String toString() { return name; }
}
