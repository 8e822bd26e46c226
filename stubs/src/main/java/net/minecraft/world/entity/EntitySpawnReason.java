// Stand-in for the host's net.minecraft.world.entity.EntitySpawnReason: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, CHUNK_GENERATION, SPAWNER, STRUCTURE, BREEDING, MOB_SUMMONED, SPAWN_ITEM_USE, COMMAND, TRIGGERED, LOAD;

    public static boolean ignoresLightRequirements(EntitySpawnReason reason) {
        return reason == SPAWNER || reason == SPAWN_ITEM_USE || reason == COMMAND || reason == BREEDING;
    }
}
