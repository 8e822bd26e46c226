// Stand-in for the host's com.mojang.serialization.Codec: only what the Cosy mods call, not the real game.
package com.mojang.serialization;

public interface Codec {
}
