// Stand-in for the host's net.minecraft.network.chat.Component: only what the Cosy mods call, not the real game.
package net.minecraft.network.chat;

public interface Component {
}
