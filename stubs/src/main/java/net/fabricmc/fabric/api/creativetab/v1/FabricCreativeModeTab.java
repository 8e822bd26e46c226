// Stand-in for the host's net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab: only what the Cosy mods call, not the real game.
package net.fabricmc.fabric.api.creativetab.v1;

public class FabricCreativeModeTab {
}
