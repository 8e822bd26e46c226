/*
 * Mod settings as a Gson-mapped object with public fields. One shared instance is reached through
 * get and replaced through set or load. load reads the JSON file from the config directory and
 * falls back to a fresh instance when the file is missing or fails to parse. It then merges spawn
 * weights over the nine default mobs, corrects the phoenix delay, installs the result and writes
 * it back pretty-printed.
 */
package com.beldalio.cosymyth;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Plain-data mirror of {@code config/cosycreatures_myth.json} (Gson). Holds boss on/off toggles,
 * a {@code spawnWeight} map per mob, the phoenix rebirth delay and the unicorn heal radius.
 * An absent or unreadable file keeps the defaults.
 */
public class MythConfig {

    // --- bosses ---
    public boolean bossesEnabled = true;
    public boolean krakenEnabled = true;
    public boolean basiliskEnabled = true;
    public boolean treasureEnabled = true;

    // --- spawn weights per mob ---
    public Map<String, Double> spawnWeight = defaults();

    // --- tunables ---
    public int phoenixRebirthSeconds = 60;
    public double unicornHealRadius = 6.0;

    /**
     * Builds a fresh LinkedHashMap on each call, so callers may change it and the mobs keep this
     * order when written out.
     */
    static Map<String, Double> defaults() {
        Map<String, Double> m = new LinkedHashMap<>();
        for (String id : new String[]{"gryphon", "winged_horse", "unicorn", "phoenix", "spirit_fox",
                "kraken", "basilisk", "forest_spirit", "will_o_wisp"}) m.put(id, 1.0);
        return m;
    }

    /**
     * Starts as defaults, so get returns an instance even before load runs.
     */
    private static MythConfig current = new MythConfig();

    public static MythConfig get() { return current; }
    public static void set(MythConfig c) { current = c; }

    // --- derived ---
    /** Spawn weight for a mob; 1.0 when unset, never negative. */
    public double weight(String id) {
        Double w = spawnWeight == null ? null : spawnWeight.get(id);
        // A missing key and a JSON null value both give 1.0. A negative weight such as -2 gives 0.
        return w == null ? 1.0 : Math.max(0, w);
    }

    /**
     * Both the global boss toggle and the kraken toggle must be true.
     */
    public boolean krakenOn() { return bossesEnabled && krakenEnabled; }
    public boolean basiliskOn() { return bossesEnabled && basiliskEnabled; }

    /** Read (or write the defaults for) the config file. Tolerant: a bad file keeps defaults. */
    static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("cosycreatures_myth.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        MythConfig c = null;
        try {
            if (Files.exists(file)) {
                // Gson returns null for an empty file, which is then handled like a missing one.
                try (Reader r = Files.newBufferedReader(file)) { c = gson.fromJson(r, MythConfig.class); }
            }
        } catch (Exception e) {
            CosyMyth.LOG.warn("Could not read {}, using defaults: {}", file, e.toString());
        }
        if (c == null) c = new MythConfig();            // absent / garbage -> defaults
        Map<String, Double> merged = defaults();         // keep every known mob, layer file values over
        // File entries override defaults, and unknown ids are kept. A file holding only kraken 0.5
        // yields all nine ids with kraken at 0.5.
        if (c.spawnWeight != null) merged.putAll(c.spawnWeight);
        c.spawnWeight = merged;
        // Zero or negative values reset to 60; the heal radius is taken as read.
        if (c.phoenixRebirthSeconds < 1) c.phoenixRebirthSeconds = 60;
        current = c;
        try {                                            // write defaults/merged so the file documents every option
            Files.createDirectories(file.getParent());
            // Rewritten on every load, so missing options appear in the file and a file that
            // failed to parse is replaced by the installed values.
            try (Writer w = Files.newBufferedWriter(file)) { gson.toJson(c, w); }
        } catch (Exception e) {
            CosyMyth.LOG.warn("Could not write {}: {}", file, e.toString());
        }
    }
}
