// Stand-in for the host's net.minecraft.world.entity.player.Abilities: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild;
}
