// Stand-in for the host's net.minecraft.locale.Language: only what the Cosy mods call, not the real game.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

/** English text for translation keys, read from each loaded mod's assets/<id>/lang/en_us.json. */
public final class Language {
    private static Map<String, String> table;

    private Language() {}

    /** The text for the key, or the key itself when no mod names it. */
    public static synchronized String get(String key) {
        if (table == null) {
            table = new HashMap<>();
            for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
                try (InputStream in = Language.class.getResourceAsStream("/assets/" + mod.getId() + "/lang/en_us.json")) {
                    if (in == null) continue;
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    json.entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return table.getOrDefault(key, key);
    }
}
