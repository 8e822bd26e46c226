// Stand-in for the host's net.minecraft.server.level.ServerLevel: only what the Cosy mods call, not the real game.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;

/** The server's level: it ticks its entities and keeps the players, structures and points of interest. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final StructureManager structures = new StructureManager();
    private final PoiManager poi = new PoiManager();
    private RespawnData respawn = new RespawnData(BlockPos.ZERO);
    private final java.util.Map<Entity, java.util.Set<ServerPlayer>> seenBy = new java.util.HashMap<>();

    public ServerLevel(MinecraftServer server, net.minecraft.resources.ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        server.levels().add(this);
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public ServerLevel getLevel() { return this; }

    @Override
    public List<ServerPlayer> players() { return players; }

    public StructureManager structureManager() { return structures; }

    public PoiManager getPoiManager() { return poi; }

    public RespawnData getRespawnData() { return respawn; }

    @Override
    public boolean addFreshEntity(Entity e) {
        if (e instanceof ServerPlayer p && !players.contains(p)) players.add(p);
        return super.addFreshEntity(e);
    }

    /** One game tick: every entity ticks (riders after their vehicle), then removed ones are dropped. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved() || e.isPassenger()) continue;
            tickEntity(e);
            for (Entity rider : new ArrayList<>(e.getPassengers())) {
                e.positionRider(rider);
                tickEntity(rider);
            }
        }
        for (Entity e : entities) track(e);
        entities.removeIf(Entity::isRemoved);
        players.removeIf(Entity::isRemoved);
    }

    /** Players within the type's tracking range (in chunks of 16 blocks) start or stop seeing the entity. */
    private void track(Entity e) {
        // Players are never tracked in this stub, while Minecraft shows players to one another
        // through the same tracking.
        if (e instanceof ServerPlayer) return;
        java.util.Set<ServerPlayer> seen = seenBy.computeIfAbsent(e, k -> new java.util.HashSet<>());
        double range = e.getType().clientTrackingRange() * 16.0;
        for (ServerPlayer p : players) {
            boolean near = !e.isRemoved() && !p.isRemoved() && p.distanceToSqr(e) <= range * range;
            if (near && seen.add(p)) e.startSeenByPlayer(p);
            else if (!near && seen.remove(p)) e.stopSeenByPlayer(p);
        }
        if (e.isRemoved()) seenBy.remove(e);
    }

    private void tickEntity(Entity e) {
        e.xo = e.getX();
        e.yo = e.getY();
        e.zo = e.getZ();
        e.yRotO = e.getYRot();
        e.xRotO = e.getXRot();
        e.tickCount++;
        e.tick();
        // Despawn is checked after the tick and only for mobs that are not dying here; Minecraft
        // calls checkDespawn on every entity before ticking it.
        if (e instanceof Mob m && !(e instanceof LivingEntity l && l.isDeadOrDying())) m.checkDespawn();
    }

    public record RespawnData(BlockPos pos) {}
}
