// Stand-in for the host's net.minecraft.world.level.Level: only what the Cosy mods call, not the real game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * A small world: blocks by position (air elsewhere), block entities, entities and players, the
 * time of day, and a record of the sounds, particles and entity events it was asked to send.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = dimensionKey("overworld");
    public static final ResourceKey<Level> NETHER = dimensionKey("the_nether");
    /**
     * These build limits are the same for every dimension here. The game takes them from each
     * dimension type, and the Nether's differ.
     */
    public static final int MIN_Y = -64, MAX_Y = 320;

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, Integer> lights = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    /**
     * The random source is seeded with 1, so rolls repeat from run to run, unlike the game's level
     * random.
     */
    private final RandomSource random = RandomSource.create(1);
    private final DamageSources damageSources = new DamageSources();
    private Difficulty difficulty = Difficulty.NORMAL;
    protected long gameTime, dayTime = 1000;
    public final List<String> sounds = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();
    public final List<String> entityEvents = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    private static ResourceKey<Level> dimensionKey(String name) {
        return new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "dimension"), Identifier.fromNamespaceAndPath("minecraft", name));
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public boolean isClientSide() { return clientSide; }

    @Override
    public RandomSource getRandom() { return random; }

    public DamageSources damageSources() { return damageSources; }

    @Override
    public Difficulty getDifficulty() { return difficulty; }

    public long getGameTime() { return gameTime; }

    public void setDayTime(long t) { dayTime = t; }

    /**
     * Uses a fixed time window that ignores weather and fixed-time dimensions. The game reads the
     * sky darkening instead.
     */
    public boolean isDarkOutside() {
        long t = dayTime % 24000;
        return t >= 13000 && t < 23000;
    }

    public boolean isBrightOutside() { return !isDarkOutside(); }

    // ---- blocks

    @Override
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    /**
     * Flags are ignored and no neighbours are updated. Only chests get a block entity, where the
     * game makes one for every block type that has one.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos p = pos.immutable();
        if (state.isAir()) blocks.remove(p);
        else blocks.put(p, state);
        blockEntities.remove(p);
        if (state.getBlock() instanceof ChestBlock) blockEntities.put(p, new ChestBlockEntity(p));
        int light = state.getBlock().properties().lightEmission;
        if (light > 0) lights.put(p, light);
        else lights.remove(p);
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Sky light here drops to 4 at night, and block light falls by one per step of Manhattan
     * distance, passing through solid blocks. For example, a source of 14 three steps away gives
     * 11. In the game, sky light does not change with time, and opaque blocks stop light.
     */
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? (isDarkOutside() ? 4 : 15) : 0;
        int best = 0;
        for (Map.Entry<BlockPos, Integer> e : lights.entrySet()) {
            BlockPos s = e.getKey();
            int d = Math.abs(s.getX() - pos.getX()) + Math.abs(s.getY() - pos.getY()) + Math.abs(s.getZ() - pos.getZ());
            best = Math.max(best, e.getValue() - d);
        }
        return best;
    }

    @Override
    public boolean canSeeSky(BlockPos pos) { return getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()) <= pos.getY(); }

    /**
     * Sea level is 63 in every dimension here. The game's Nether uses a different sea level.
     */
    @Override
    public int getSeaLevel() { return 63; }

    /** The y just above the highest block of the kind the heightmap counts. */
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = MAX_Y; y >= MIN_Y; y--) {
            BlockState s = blocks.get(new BlockPos(x, y, z));
            if (s == null) continue;
            boolean counts = switch (type) {
                case WORLD_SURFACE -> true;
                case OCEAN_FLOOR -> !s.getCollisionShape(this, null).isEmpty();
                case MOTION_BLOCKING -> !s.getCollisionShape(this, null).isEmpty() || !s.getFluidState().isEmpty();
                case MOTION_BLOCKING_NO_LEAVES -> (!s.getCollisionShape(this, null).isEmpty() || !s.getFluidState().isEmpty())
                        && !s.is(net.minecraft.tags.BlockTags.LEAVES);
            };
            if (counts) return y + 1;
        }
        return MIN_Y;
    }

    @Override
    public boolean hasChunkAt(BlockPos pos) { return pos.getY() >= MIN_Y && pos.getY() < MAX_Y; }

    // ---- entities

    public boolean addFreshEntity(Entity e) {
        if (entities.contains(e)) return false;
        e.setLevel(this);
        entities.add(e);
        return true;
    }

    public List<Entity> getAllEntities() { return entities; }

    public Entity getEntity(UUID uuid) {
        for (Entity e : entities) if (e.getUUID().equals(uuid)) return e;
        return null;
    }

    public abstract List<? extends Player> players();

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = getEntitiesOfClass(Entity.class, box, filter);
        out.remove(except);
        return out;
    }

    /** The nearest living, non-spectator player within range; a negative range means any distance. */
    public Player getNearestPlayer(Entity e, double range) { return getNearestPlayer(e.getX(), e.getY(), e.getZ(), range, null); }

    /** As above from a point, skipping players the filter, when given, turns down. */
    public Player getNearestPlayer(double x, double y, double z, double range, Predicate<Entity> filter) {
        Player best = null;
        double bestD = range < 0 ? Double.MAX_VALUE : range * range;
        for (Player p : players()) {
            if (p.isSpectator() || !p.isAlive() || filter != null && !filter.test(p)) continue;
            double d = p.distanceToSqr(x, y, z);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    /** Sends an entity event to the entity's watchers; here the entity handles it at once. */
    public void broadcastEntityEvent(Entity e, byte event) {
        entityEvents.add(e.getType() + " " + event);
        e.handleEntityEvent(event);
    }

    // ---- sounds and particles

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.location().toString());
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        particles.add(type.toString());
        // Returns the requested count. The game's server level returns the number of players the
        // particles were sent to.
        return count;
    }
}
