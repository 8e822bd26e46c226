// Stand-in for the host's net.fabricmc.fabric.api.resource.v1.ResourceLoader: only what the Cosy mods call, not the real game.
package net.fabricmc.fabric.api.resource.v1;

public class ResourceLoader {
}
