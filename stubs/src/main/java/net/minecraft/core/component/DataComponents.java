// Stand-in for the host's net.minecraft.core.component.DataComponents: only what the Cosy mods call, not the real game.
package net.minecraft.core.component;

public class DataComponents {
}
