// Stand-in for the host's net.minecraft.world.InteractionResult: only what the Cosy mods call, not the real game.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }
}
