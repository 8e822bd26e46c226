/*
 * Loads creature spawn settings from a JSON file in the loader's config directory with Gson,
 * falling back to defaults when the file is absent, empty or unreadable. load() then clamps every
 * weight and rewrites the file, so after a successful write it lists every field with values in
 * range.
 */
package com.beldalio.cosycreatures;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Creature spawn tuning, read from config/cosycreatures.json. Weights are
 * clamped to 0..100 and the file is written back after loading; a weight of 0
 * turns that creature's natural spawn off.
 */
public final class CreaturesConfig {

    /** Whether the Ember Wyvern spawns naturally. */
    public boolean bossEnabled = true;

    /**
     * These defaults apply to any key missing from the file, because Gson builds the object
     * through the no-argument constructor and sets only the keys present.
     */
    public int stagWeight = 4;
    public int bearWeight = 2;
    public int heronWeight = 3;
    public int otterWeight = 3;
    /** Moss Golem natural spawn weight. */
    public int mossGolemWeight = 2;
    /** Lantern Moth natural spawn weight. */
    public int lanternMothWeight = 4;
    /** Deepwater Serpent natural spawn weight. */
    public int deepwaterSerpentWeight = 1;
    /** Ember Wyvern natural spawn weight. Only used when bossEnabled is true. */
    public int emberWyvernWeight = 1;

    static CreaturesConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("cosycreatures.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // Stays null when the file is absent, when it is empty (Gson returns null for empty input)
        // or when reading or parsing throws; each case ends in defaults.
        CreaturesConfig config = null;
        try {
            if (Files.exists(path))
                config = gson.fromJson(Files.readString(path), CreaturesConfig.class);
        } catch (Exception e) {
            CosyCreatures.LOG.warn("config/cosycreatures.json could not be read, using defaults: {}", e.toString());
        }
        if (config == null) config = new CreaturesConfig();
        // Clamping runs before the write, so out-of-range values are corrected in the file too: a
        // stagWeight of 250 is saved as 100.
        config.clamp();
        // Write through a temporary file so a failed write leaves the old config intact.
        try {
            // Creates the config directory if missing; a failed write is only logged and the
            // loaded values are still returned.
            Files.createDirectories(path.getParent());
            Path tmp = path.resolveSibling("cosycreatures.json.tmp");
            Files.writeString(tmp, gson.toJson(config));
            Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            CosyCreatures.LOG.warn("config/cosycreatures.json could not be written: {}", e.toString());
        }
        return config;
    }

    /**
     * bossEnabled is left alone; only the eight weights are clamped.
     */
    private void clamp() {
        stagWeight = clampWeight(stagWeight);
        bearWeight = clampWeight(bearWeight);
        heronWeight = clampWeight(heronWeight);
        otterWeight = clampWeight(otterWeight);
        mossGolemWeight = clampWeight(mossGolemWeight);
        lanternMothWeight = clampWeight(lanternMothWeight);
        deepwaterSerpentWeight = clampWeight(deepwaterSerpentWeight);
        emberWyvernWeight = clampWeight(emberWyvernWeight);
    }

    /** Keeps a weight within 0..100. */
    private static int clampWeight(int v) {
        // min caps at 100, then max lifts negatives to 0: 250 gives 100, -5 gives 0, 7 stays 7.
        return Math.max(0, Math.min(100, v));
    }
}
