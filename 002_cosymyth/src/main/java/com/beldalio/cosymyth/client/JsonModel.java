/*
 * Parses a model spec from the classpath once per name and builds a LayerDefinition from it. The
 * constructor reads the texture size, scale, shadow and part names, and keeps the JSON so layer()
 * can walk the parts again. layer() builds each part under its named parent and converts rotations
 * to radians. get() is the only way in and shares instances through a synchronized cache.
 */
package com.beldalio.cosymyth.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Compiles a JSON model spec (assets/cosycreatures_myth/models_src/*.json) into
 * a ModelPart layer at runtime, so one renderer can load any of the models.
 */
public final class JsonModel {

    public final String name;
    public final int texW, texH;
    public final float scale, shadow;
    public final List<String> partNames = new ArrayList<>();
    private final JsonObject json;

    /**
     * Keyed by model name; access is guarded by get() being synchronized.
     */
    private static final Map<String, JsonModel> CACHE = new HashMap<>();

    private JsonModel(String name) {
        this.name = name;
        String path = "/assets/cosycreatures_myth/models_src/" + name + ".json";
        JsonObject j;
        try (InputStream in = JsonModel.class.getResourceAsStream(path)) {
            // A missing resource or a read error becomes an IllegalStateException, which get()
            // passes on without caching anything for that name.
            if (in == null)
                throw new IllegalStateException("missing " + path);
            j = JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        this.json = j;
        JsonArray tex = j.getAsJsonArray("texture");
        this.texW = tex.get(0).getAsInt();
        this.texH = tex.get(1).getAsInt();
        // scale defaults to 1 and shadow to 0.5 when absent; texture and parts are required.
        this.scale = j.has("scale") ? j.get("scale").getAsFloat() : 1.0f;
        this.shadow = j.has("shadow") ? j.get("shadow").getAsFloat() : 0.5f;
        for (JsonElement e : j.getAsJsonArray("parts"))
            partNames.add(e.getAsJsonObject().get("name").getAsString());
    }

    public static synchronized JsonModel get(String name) {
        return CACHE.computeIfAbsent(name, JsonModel::new);
    }

    /**
     * Reads the first three numbers of the array at key; any extra entries are ignored.
     */
    private static float[] f3(JsonObject o, String key) {
        JsonArray a = o.getAsJsonArray(key);
        return new float[] {a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
    }

    /** Compile to a ModelPart layer, honoring the per-cube mirror flag. */
    public LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        Map<String, PartDefinition> defs = new HashMap<>();
        for (JsonElement e : json.getAsJsonArray("parts")) {
            JsonObject p = e.getAsJsonObject();
            String parent = p.get("parent").getAsString();
            // An empty parent string attaches the part to the root. Otherwise the parent must
            // appear earlier in the file, because defs only holds parts already built.
            PartDefinition into = parent.isEmpty() ? mesh.getRoot() : defs.get(parent);
            CubeListBuilder cubes = CubeListBuilder.create();
            for (JsonElement ce : p.getAsJsonArray("cubes")) {
                JsonObject c = ce.getAsJsonObject();
                JsonArray uv = c.getAsJsonArray("uv");
                float[] o = f3(c, "origin"), s = f3(c, "size");
                // Every cube needs uv, origin, size, inflate and mirror, and the mirror flag
                // applies per cube.
                float inflate = c.get("inflate").getAsFloat();
                cubes.texOffs(uv.get(0).getAsInt(), uv.get(1).getAsInt())
                        .mirror(c.get("mirror").getAsBoolean())
                        .addBox(o[0], o[1], o[2], s[0], s[1], s[2], new CubeDeformation(inflate));
            }
            float[] pv = f3(p, "pivot"), r = f3(p, "rot");
            // rotations are given in degrees
            PartPose pose = PartPose.offsetAndRotation(pv[0], pv[1], pv[2],
                    r[0] * Mth.DEG_TO_RAD, r[1] * Mth.DEG_TO_RAD, r[2] * Mth.DEG_TO_RAD);
            // Registering under its name lets later parts attach to it. A repeated name replaces
            // the same-named child of that parent and overwrites the map entry.
            defs.put(p.get("name").getAsString(),
                    into.addOrReplaceChild(p.get("name").getAsString(), cubes, pose));
        }
        // The texture size read in the constructor sets the UV space.
        return LayerDefinition.create(mesh, texW, texH);
    }
}
