// Stand-in for the host's net.minecraft.world.level.storage.ValueOutput: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;

/** Saved entity data as a flat map of strings. */
public class ValueOutput {
    public final Map<String, String> values = new LinkedHashMap<>();

    public void putBoolean(String k, boolean v) { values.put(k, String.valueOf(v)); }

    public void putInt(String k, int v) { values.put(k, String.valueOf(v)); }

    public void putLong(String k, long v) { values.put(k, String.valueOf(v)); }

    public void putDouble(String k, double v) { values.put(k, String.valueOf(v)); }

    public void putFloat(String k, float v) { values.put(k, String.valueOf(v)); }

    public void putString(String k, String v) { values.put(k, v); }

    public <T> void store(String k, Codec<T> codec, T value) { values.put(k, codec.write(value)); }
}
