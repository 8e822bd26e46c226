// Stand-in for the host's net.minecraft.world.level.storage.ValueInput: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.Optional;

public class ValueInput {
    private final Map<String, String> values;

    public ValueInput(Map<String, String> values) { this.values = values; }

    public boolean getBooleanOr(String k, boolean d) { return values.containsKey(k) ? Boolean.parseBoolean(values.get(k)) : d; }

    /**
     * A stored value that is not a number throws NumberFormatException here, where the game falls
     * back to the default.
     */
    public int getIntOr(String k, int d) { return values.containsKey(k) ? Integer.parseInt(values.get(k)) : d; }

    public float getFloatOr(String k, float d) { return values.containsKey(k) ? Float.parseFloat(values.get(k)) : d; }

    public double getDoubleOr(String k, double d) { return values.containsKey(k) ? Double.parseDouble(values.get(k)) : d; }

    public Optional<Long> getLong(String k) { return Optional.ofNullable(values.get(k)).map(Long::parseLong); }

    public Optional<String> getString(String k) { return Optional.ofNullable(values.get(k)); }

    public <T> Optional<T> read(String k, Codec<T> codec) { return Optional.ofNullable(values.get(k)).map(codec::read); }
}
