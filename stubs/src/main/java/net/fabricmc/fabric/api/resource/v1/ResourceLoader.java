// Stand-in for the host's net.fabricmc.fabric.api.resource.v1.ResourceLoader: only what the Cosy mods call, not the real game.
package net.fabricmc.fabric.api.resource.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** Built-in resource packs that mods ship under resourcepacks/<name>/ with a pack.mcmeta. */
public final class ResourceLoader {
    public record BuiltinPack(Identifier id, ModContainer mod, Component name, PackActivationType activation) {}

    public static final Map<Identifier, BuiltinPack> PACKS = new LinkedHashMap<>();

    private ResourceLoader() {}

    /** False when the mod holds no such pack. */
    public static boolean registerBuiltinPack(Identifier id, ModContainer mod, Component name, PackActivationType activation) {
        if (mod.findPath("resourcepacks/" + id.getPath() + "/pack.mcmeta").isEmpty()) return false;
        PACKS.put(id, new BuiltinPack(id, mod, name, activation));
        return true;
    }
}
