// Stand-in for the host's net.minecraft.world.level.storage.loot.LootTable: only what the Cosy mods call, not the real game.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A loot table read from its JSON: pools with a roll count and weighted entries, each an item
 * (with an optional set_count function) or empty.
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonObject());
    private final JsonObject json;

    private LootTable(JsonObject json) { this.json = json; }

    /** Reads data/<namespace>/loot_table/<path>.json from the class path; a missing file gives the empty table. */
    public static LootTable load(ResourceKey<LootTable> key) {
        Identifier id = key.identifier();
        String path = "/data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
        try (InputStream in = LootTable.class.getResourceAsStream(path)) {
            if (in == null) return EMPTY;
            return new LootTable(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Can't read loot table " + id, e);
        }
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        List<ItemStack> out = new ArrayList<>();
        if (!json.has("pools")) return out;
        RandomSource r = params.random();
        for (JsonElement pe : json.getAsJsonArray("pools")) {
            JsonObject pool = pe.getAsJsonObject();
            int rolls = number(pool.get("rolls"), r);
            List<JsonObject> entries = new ArrayList<>();
            int total = 0;
            // Conditions on pools and entries are not read, so every entry can be picked; the game
            // checks them before weighing.
            for (JsonElement ee : pool.getAsJsonArray("entries")) {
                entries.add(ee.getAsJsonObject());
                total += weight(ee.getAsJsonObject());
            }
            for (int i = 0; i < rolls && total > 0; i++) {
                int pick = r.nextInt(total);
                for (JsonObject e : entries) {
                    pick -= weight(e);
                    if (pick < 0) {
                        ItemStack s = item(e, r);
                        if (!s.isEmpty()) out.add(s);
                        break;
                    }
                }
            }
        }
        return out;
    }

    private static int weight(JsonObject e) { return e.has("weight") ? e.get("weight").getAsInt() : 1; }

    private static ItemStack item(JsonObject e, RandomSource r) {
        // Only plain item entries yield a stack; tag, nested table and other entry types give
        // nothing here, unlike the game.
        if (!"minecraft:item".equals(e.get("type").getAsString())) return ItemStack.EMPTY;
        String[] name = e.get("name").getAsString().split(":", 2);
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath(name[0], name[1]));
        if (item == null) throw new IllegalStateException("Unknown item in loot table: " + e.get("name"));
        int count = 1;
        if (e.has("functions")) {
            for (JsonElement fe : e.getAsJsonArray("functions")) {
                JsonObject f = fe.getAsJsonObject();
                // set_count is the only function applied here; the game also runs the others, such
                // as enchanting or damage.
                if ("minecraft:set_count".equals(f.get("function").getAsString())) count = number(f.get("count"), r);
            }
        }
        return new ItemStack(item, count);
    }

    /** A constant number or a {min, max} uniform range. */
    private static int number(JsonElement n, RandomSource r) {
        if (n.isJsonPrimitive()) return n.getAsInt();
        JsonObject o = n.getAsJsonObject();
        int min = (int) o.get("min").getAsFloat(), max = (int) o.get("max").getAsFloat();
        return min + r.nextInt(max - min + 1);
    }
}
