// Stand-in for the host's com.mojang.math.Axis: only what the Cosy mods call, not the real game.
package com.mojang.math;

public interface Axis {
}
