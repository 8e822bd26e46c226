// Stand-in for the host's net.minecraft.core.particles.BubbleColumnUpParticleOptions: only what the Cosy mods call, not the real game.
package net.minecraft.core.particles;

public record BubbleColumnUpParticleOptions(float speed) implements ParticleOptions {
    public static final BubbleColumnUpParticleOptions HALF_POP = new BubbleColumnUpParticleOptions(0.5f);

    @Override
    public String toString() { return "bubble_column_up"; }
}
