// Stand-in for the host's net.fabricmc.loader.api.FabricLoader: only what the Cosy mods call, not the real game.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * The loader: every fabric.mod.json on the class path is a loaded mod. The config folder is
 * "config" under the working directory unless the fabric.configDir system property names another.
 */
public final class FabricLoader {
    private static FabricLoader instance;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoader() {
        try {
            Enumeration<URL> urls = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try (InputStreamReader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    String id = json.get("id").getAsString();
                    if (mods.containsKey(id)) throw new IllegalStateException("Duplicate mod id " + id);
                    mods.put(id, new ModContainer(id, json, ModContainer.rootOf(url.toURI())));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) instance = new FabricLoader();
        return instance;
    }

    public boolean isModLoaded(String id) { return mods.containsKey(id); }

    public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods.get(id)); }

    public Collection<ModContainer> getAllMods() { return Collections.unmodifiableCollection(mods.values()); }

    /**
     * This stub only builds the path and never creates the folder, unlike Fabric Loader, which
     * creates a missing config folder before returning it.
     */
    public Path getConfigDir() { return Path.of(System.getProperty("fabric.configDir", "config")); }
}
