/*
 * Server-side state machine for a hovering mob with three synced modes. While IDLE it circles its
 * home point and, on a countdown, looks for a player within 8 blocks; if findCacheSpot yields a
 * spot, leadTo switches to LEADING. leadTick then steps toward that spot's column each tick,
 * follows the terrain height, pauses while the player lags, and drops back to IDLE if the player
 * is lost. On arrival with the player close, placeCache rechecks the spot through unsafeReason
 * before setting a chest. The mode then becomes FADING, which counts down to removal.
 */
package com.beldalio.cosymyth;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.StructureTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * CosyMyth: the wisp. A harmless light that bobs around its home spot. When a
 * player comes near, it looks for a natural spot a good way off and leads the
 * player there, waiting whenever the player falls behind. On arrival it buries
 * a Wanderer's Cache chest (only if the spot is still safe) and fades away.
 */
public class Wisp extends Mob {

    /**
     * Loot table placeCache puts on each chest it sets, with a fresh random seed per chest.
     */
    public static final ResourceKey<LootTable> CACHE =
            ResourceKey.create(Registries.LOOT_TABLE, CosyMyth.id("chests/wisp_cache"));

    /**
     * Horizontal step per tick while leading; at the usual 20 ticks a second this is 4.4 blocks a
     * second.
     */
    public static final double SPEED = 0.22;
    /** The wisp waits in place while the leading player is farther than this. */
    public static final double WAIT_DIST = 9.0;

    /**
     * Only max health is set, to 4; every other attribute keeps the plain Mob default.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 4.0);
    }

    public Wisp(EntityType<? extends Wisp> type, Level level) {
        super(type, level);
        // Gravity and collision are off because every mode places the wisp directly with setPos,
        // so it can hang in the air and pass through blocks.
        setNoGravity(true);
        this.noPhysics = true;
    }

    /**
     * Synced so that mode() gives the same answer on clients; it starts as IDLE in
     * defineSynchedData.
     */
    private static final EntityDataAccessor<Byte> MODE =
            SynchedEntityData.defineId(Wisp.class, EntityDataSerializers.BYTE);
    /** Idling near home. */
    public static final byte IDLE = 0;
    /** Leading a player toward a cache spot. */
    public static final byte LEADING = 1;
    /** Cache placed (or given up), vanishing away. */
    public static final byte FADING = 2;

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(MODE, IDLE);
    }

    public byte mode() { return entityData.get(MODE); }
    /**
     * Target spot set by leadTo; null until the wisp first leads.
     */
    public BlockPos cache() { return cache; }

    private BlockPos cache;
    /**
     * UUID of the player being led, looked up again in the level on every leadTick.
     */
    private UUID leader;
    /**
     * fade counts ticks spent FADING. retry counts down to the next player check while IDLE and
     * starts at 40, so the first check comes two seconds after spawning.
     */
    private int fade, retry = 40;
    /**
     * Point the idle wisp circles. It is set lazily on the first server tick and moved to the
     * current position when a led player is lost.
     */
    private Vec3 home;

    @Override
    public void tick() {
        super.tick();
        // All behaviour below runs on the server; clients only see the synced mode and position.
        if (!(level() instanceof ServerLevel level)) return;

        if (home == null) home = position();
        // One glow particle every 5 ticks, in every mode.
        if (tickCount % 5 == 0) {
            level.sendParticles(ParticleTypes.GLOW, getX(), getY() + 0.2,
                    getZ(), 1, 0.1, 0.1, 0.1, 0.0);
        }

        switch (mode()) {
            case IDLE -> {
                // A wandering light: bob gently around home, never far.
                setDeltaMovement(Vec3.ZERO);
                // Position is overwritten each tick rather than moved. The wisp traces a 0.8-block
                // circle in X/Z, about 209 ticks per lap (2π/0.03), with a ±0.25 vertical bob of
                // about 79 ticks.
                setPos(home.x + Mth.sin(tickCount * 0.03F) * 0.8,
                        home.y + Mth.sin(tickCount * 0.08F) * 0.25,
                        home.z + Mth.cos(tickCount * 0.03F) * 0.8);
                // Wisps with AI disabled never start leading. A found player with no usable spot
                // backs the check off to 600 ticks; with no player the next check comes in 100.
                if (--retry <= 0 && !isNoAi()) {
                    retry = 100;
                    // The cast is to ServerPlayer because this branch only runs on a ServerLevel;
                    // spectators are skipped below.
                    ServerPlayer p = (ServerPlayer) level.getNearestPlayer(this, 8);
                    if (p != null && !p.isSpectator()) {
                        BlockPos spot = findCacheSpot(level, blockPosition(), random);
                        if (spot != null) {
                            leadTo(p, spot);
                            return;
                        }
                        retry = 600;
                    }
                }
            }
            case LEADING -> leadTick(level);
            default -> {
                // Covers FADING and any other mode value: the wisp is discarded on its 41st fading
                // tick.
                if (++fade > 40) discard();
            }
        }
    }

    /**
     * Returns false without changing anything when treasure is disabled in config. The spot is not
     * checked here; placeCache rechecks it on arrival. Switching to LEADING also makes the wisp
     * invulnerable and keeps it from far-away removal.
     */
    public boolean leadTo(ServerPlayer player, BlockPos pos) {
        if (!MythConfig.get().treasureEnabled) return false;
        this.leader = player.getUUID();
        // An immutable copy, so a mutable BlockPos the caller reuses cannot move the target.
        this.cache = pos.immutable();
        entityData.set(MODE, LEADING);
        playSound(CosyMyth.WISP_HUM, 0.8f, 1.4f);
        return true;
    }

    private void leadTick(ServerLevel level) {
        ServerPlayer p = leader == null ? null
                : (ServerPlayer) level.getPlayerByUUID(leader);
        // Lost means not found in this level by UUID, or farther than 48 blocks (compared squared,
        // 2304). The wisp then idles where it stands and waits 1200 ticks before looking again.
        if (p == null || p.distanceToSqr(this) > 48 * 48) {
            // Player lost: go back to idling here
            entityData.set(MODE, IDLE);
            home = position();
            retry = 1200;
            return;
        }

        // Only the horizontal offset to the target block's centre matters; height follows the
        // terrain below.
        double tx = cache.getX() + 0.5 - getX();
        double tz = cache.getZ() + 0.5 - getZ();
        double d = Math.sqrt(tx * tx + tz * tz);

        // Within 0.8 blocks of the column counts as arrived. If the player is not yet within 10
        // blocks, the wisp hovers there and returns each tick until they come.
        if (d < 0.8) {
            // Arrived: once the player is close, place the cache (only if the
            // spot is still safe) and fade either way.
            if (p.distanceToSqr(this) < 10 * 10) {
                // The placement result is not used: the wisp fades whether or not a chest was set.
                placeCache(level, cache, random);
                level.sendParticles(ParticleTypes.END_ROD, getX(), getY(),
                        getZ(), 30, 0.3, 0.6, 0.3, 0.02);
                playSound(CosyMyth.WISP_HUM, 1.0f, 1.8f);
                entityData.set(MODE, FADING);
            }
            return;
        }

        // Wait for the player to catch up, bobbing in place.
        if (p.distanceTo(this) > WAIT_DIST) {
            // Adding a small sine each tick makes a slow bob of at most 0.02 blocks per tick.
            setPos(getX(), getY() + Mth.sin(tickCount * 0.2F) * 0.02, getZ());
            return;
        }

        // Arrival returns above whenever d is under 0.8, so the step here is SPEED. For example,
        // with tx=6 and tz=8 (d=10) the wisp moves 0.132 in X and 0.176 in Z.
        double s = Math.min(SPEED, d);
        double nx = getX() + tx / d * s, nz = getZ() + tz / d * s;
        // Height of the column under the next position, ignoring leaves, so tree canopies do not
        // lift the wisp.
        int gy = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.floor(nx), Mth.floor(nz));
        // Eases 20% of the way toward 1.6 blocks above that height each tick. From y=70 with gy=64
        // (target 65.6), the next y is 69.12.
        double y = Mth.lerp(0.2, getY(), gy + 1.6);
        setPos(nx, y, nz);
        // Faces the direction of travel. The constant converts radians to degrees, and the
        // 90-degree offset maps the atan2 angle onto the entity yaw convention.
        setYRot((float) (Mth.atan2(tz, tx) * Mth.RAD_TO_DEG) - 90);
    }

    /**
     * Place the chest only on a spot that passes {@link #unsafeReason}: natural
     * ground, away from Keeper areas, spawn protection, villages and built
     * blocks. Returns true if a chest was placed.
     */
    public static boolean placeCache(ServerLevel level, BlockPos pos,
                                     RandomSource random) {
        // The spot is checked again here because blocks may have changed since it was picked. The
        // chest replaces the ground block itself, facing north, and flag 2 sends the change to
        // clients.
        if (MythConfig.get().treasureEnabled && isSafeCacheSpot(level, pos)) {
            level.setBlock(pos, Blocks.CHEST.defaultBlockState()
                    .setValue(ChestBlock.FACING, Direction.NORTH), 2);
            // Returns false if the new block has no chest block entity; the block stays placed
            // either way.
            if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
                chest.setLootTable(CACHE, random.nextLong());
                return true;
            }
        }
        return false;
    }

    public static BlockPos findCacheSpot(ServerLevel level, BlockPos from,
                                         RandomSource random) {
        // Up to 10 random tries on a ring 20 to 40 blocks out; an angle of 0 and a distance of 30
        // give x+30, z+0. Returns the first spot that passes isSafeCacheSpot, or null.
        for (int attempt = 0; attempt < 10; attempt++) {
            double a = random.nextDouble() * Math.PI * 2;
            double d = 20 + random.nextDouble() * 20;
            int x = from.getX() + (int) Math.round(Math.cos(a) * d);
            int z = from.getZ() + (int) Math.round(Math.sin(a) * d);
            // Columns whose chunk is not loaded are skipped and still use up an attempt.
            if (!level.hasChunkAt(new BlockPos(x, from.getY(), z))) continue;

            int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
            // WORLD_SURFACE gives the first free y above the top block, so the spot is 1 or 2
            // blocks under the surface block. With top 70, the top block is at 69 and the spot at
            // 68 or 67.
            BlockPos spot = new BlockPos(x, top - 2 - random.nextInt(2), z);
            if (isSafeCacheSpot(level, spot)) return spot;
        }
        return null;
    }

    public static boolean isSafeCacheSpot(ServerLevel level, BlockPos pos) {
        return unsafeReason(level, pos) == null;
    }

    /** Why a spot is unsuitable for a cache, or null if it is safe. */
    public static String unsafeReason(ServerLevel level, BlockPos pos) {
        // Checks run in this order, and the first failing one names the reason; some reasons
        // include the block state or offset found.
        if (!level.hasChunkAt(pos)) return "not loaded";
        // The spot itself must be one of the solidGround blocks, since the chest replaces it.
        if (!solidGround(level.getBlockState(pos)))
            return "not natural ground: " + level.getBlockState(pos);
        // Never place a cache inside a Cosy Keeper protected area
        if (CosyMyth.KEEPER && KeeperBridge.isProtected(level, pos))
            return "Cosy Keeper area";
        // Applies only on a dedicated server with spawn protection on, and only in the overworld.
        // Distance is the larger of the X and Z gaps, with 4 blocks of margin: radius 16 rejects
        // anything within 20 blocks of spawn on both axes.
        if (level.getServer() instanceof DedicatedServer server
                && server.spawnProtectionRadius() > 0
                && level.dimension() == Level.OVERWORLD) {
            BlockPos spawn = level.getRespawnData().pos();
            if (Math.max(Math.abs(pos.getX() - spawn.getX()),
                    Math.abs(pos.getZ() - spawn.getZ()))
                    <= server.spawnProtectionRadius() + 4)
                return "spawn protection";
        }
        // Any one of three tests is enough: a village structure piece at the spot, a meeting point
        // of interest within 48 blocks, or any villager within a box reaching 48 blocks out in
        // each direction.
        if (inVillage(level, pos)
                || level.getPoiManager().findClosest(h -> h.is(PoiTypes.MEETING), pos, 48,
                        PoiManager.Occupancy.ANY).isPresent()
                || !level.getEntitiesOfClass(AbstractVillager.class,
                        new AABB(pos).inflate(48)).isEmpty())
            return "village";
        // Scan around the spot: any block that isn't natural means somebody built here.
        for (BlockPos b : BlockPos.betweenClosed(pos.offset(-2, -1, -2),
                pos.offset(2, 3, 2))) {
            if (!natural(level.getBlockState(b)))
                return "built block " + level.getBlockState(b) + " at "
                        + b.subtract(pos);
        }
        return null;
    }

    private static boolean inVillage(ServerLevel level, BlockPos pos) {
        StructureStart start = level.structureManager()
                .getStructureWithPieceAt(pos, StructureTags.VILLAGE);
        // A start with no pieces counts as no village.
        return start != null && !start.getPieces().isEmpty();
    }

    private static boolean solidGround(BlockState s) {
        // Ground materials the chest may replace; natural() also accepts every one of these.
        return s.is(BlockTags.DIRT)
                || s.is(Blocks.GRASS_BLOCK)
                || s.is(Blocks.PODZOL)
                || s.is(Blocks.MYCELIUM)
                || s.is(Blocks.COARSE_DIRT)
                || s.is(Blocks.MUD)
                || s.is(Blocks.MOSS_BLOCK)
                || s.is(BlockTags.BASE_STONE_OVERWORLD)
                || s.is(BlockTags.SAND)
                || s.is(Blocks.GRAVEL);
    }

    /**
     * True for air and for blocks that occur naturally: ground, snow, leaves,
     * logs, flowers, replaceable plants, saplings, clay and ores. Anything
     * holding a fluid counts as not natural.
     */
    public static boolean natural(BlockState s) {
        // Air passes first, so empty cells in the scan never fail it.
        if (s.isAir()) return true;
        // Tested before the block lists, so waterlogged leaves or plants and fluid blocks
        // themselves count as not natural.
        if (!s.getFluidState().isEmpty()) return false;
        return solidGround(s)
                || s.is(Blocks.SNOW) || s.is(Blocks.SNOW_BLOCK)
                || s.is(BlockTags.LEAVES) || s.is(BlockTags.LOGS)
                || s.is(BlockTags.FLOWERS) || s.is(BlockTags.REPLACEABLE)
                || s.is(BlockTags.SAPLINGS) || s.is(Blocks.MOSS_CARPET)
                || s.is(BlockTags.BASE_STONE_OVERWORLD)
                || s.is(Blocks.CLAY) || s.is(BlockTags.ORES);
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Leading wisps cannot be hurt; other modes defer to the usual rules.
        return mode() == LEADING || super.isInvulnerableTo(level, source);
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return CosyMyth.WISP_HUM;
    }

    @Override
    public int getAmbientSoundInterval() {
        return 240;
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        // Never despawned for distance while leading; other modes defer to the usual rule.
        return mode() != LEADING && super.removeWhenFarAway(distance);
    }

    /** Outside the night, an idle wisp now and then starts fading away.
     *  A wisp that is leading a player is never interrupted. */
    @Override
    public void checkDespawn() {
        // Server side only: an IDLE wisp older than 200 ticks, outside night, has a 1 in 400
        // chance per call to turn FADING. tick() then removes it once the fade count passes 40.
        if (!level().isClientSide()
                && !CosyMyth.isNight(level())
                && mode() == IDLE && tickCount > 200 && random.nextInt(400) == 0)
            entityData.set(MODE, FADING);
        super.checkDespawn();
    }
}
