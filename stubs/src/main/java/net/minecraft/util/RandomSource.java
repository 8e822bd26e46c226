// Stand-in for the host's net.minecraft.util.RandomSource: only what the Cosy mods call, not the real game.
package net.minecraft.util;

import java.util.Random;

/**
 * A final class wrapping java.util.Random here; the game's RandomSource is an interface.
 */
public final class RandomSource {
    private final Random random;

    private RandomSource(long seed) { random = new Random(seed); }

    public static RandomSource create() { return new RandomSource(System.nanoTime()); }

    public static RandomSource create(long seed) { return new RandomSource(seed); }

    public int nextInt(int bound) { return random.nextInt(bound); }

    public int nextInt(int origin, int bound) { return random.nextInt(origin, bound); }

    public long nextLong() { return random.nextLong(); }

    public float nextFloat() { return random.nextFloat(); }

    public double nextDouble() { return random.nextDouble(); }

    public boolean nextBoolean() { return random.nextBoolean(); }

    public double nextGaussian() { return random.nextGaussian(); }
}
