// Stand-in for the host's net.fabricmc.loader.api.ModContainer: only what the Cosy mods call, not the real game.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Files;
import java.util.List;
import java.util.Optional;

/** A mod found on the class path: its fabric.mod.json and the folder or jar it came from. */
public record ModContainer(String id, JsonObject metadata, Path root) {
    public String getId() { return id; }

    public String getName() { return metadata.has("name") ? metadata.get("name").getAsString() : id; }

    /** The class names listed under the entrypoint key, in order. */
    public List<String> entrypoints(String key) {
        if (!metadata.has("entrypoints") || !metadata.getAsJsonObject("entrypoints").has(key)) return List.of();
        return metadata.getAsJsonObject("entrypoints").getAsJsonArray(key).asList().stream().map(e -> e.getAsString()).toList();
    }

    /** A file inside the mod, if it is there. */
    public Optional<Path> findPath(String file) {
        Path p = root.resolve(file);
        return Files.exists(p) ? Optional.of(p) : Optional.empty();
    }

    static Path rootOf(URI modJson) throws java.io.IOException {
        if (modJson.getScheme().equals("jar")) {
            java.nio.file.FileSystem fs;
            try {
                fs = java.nio.file.FileSystems.newFileSystem(modJson, java.util.Map.of());
            } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                fs = java.nio.file.FileSystems.getFileSystem(modJson);
            }
            return fs.getPath("/");
        }
        return Path.of(modJson).getParent();
    }
}
