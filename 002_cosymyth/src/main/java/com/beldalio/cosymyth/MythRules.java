/*
 * Spawn checks for the myth creatures, each with the parameters of a spawn-placement predicate
 * (type, level, reason, position, random). Every check first sorts the spawn reason: natural
 * spawns and world generation must pass the light, depth, block, time, random-roll and crowding
 * tests, while spawns from other reasons pass with few or no checks. The kraken and basilisk
 * checks also need their config switch to be on for any reason. exempt is a separate player test;
 * the tentacle slam uses it to skip players.
 */
package com.beldalio.cosymyth;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Spawn rules for the myth creatures. */
public final class MythRules {
    private MythRules() {}

    /**
     * True for spectators and for players with the instabuild ability (creative mode).
     */
    public static boolean exempt(Player p) {return p.isSpectator() || p.getAbilities().instabuild;}

    /**
     * Only NATURAL and CHUNK_GENERATION count as natural; spawners, eggs, commands and other
     * reasons skip the stricter checks below.
     */
    private static boolean natural(EntitySpawnReason r) {
        return r == EntitySpawnReason.NATURAL || r == EntitySpawnReason.CHUNK_GENERATION;
    }

    /** Needs a sturdy, non-leaf block below; natural spawns also need sky light above 7. */
    public static <T extends Mob> boolean ground(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason,
                                                  BlockPos pos, RandomSource random) {
        BlockState below = level.getBlockState(pos.below());
        // The block under pos must have a sturdy top face, and leaves are rejected even when they
        // are sturdy.
        if (below.is(BlockTags.LEAVES) || !below.isFaceSturdy(level, pos.below(), Direction.UP)) return false;
        // Sky light is read at pos itself, so 8 to 15 passes; a roofed cave with sky light 0
        // fails.
        return !natural(reason) || level.getBrightness(LightLayer.SKY, pos) > 7;
    }

    public static <T extends Mob> boolean kraken(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason,
                                                  BlockPos pos, RandomSource random) {
        // The config switch blocks every reason. Only pos and the cell three above it are tested
        // for water; the two cells between are not checked.
        if (!MythConfig.get().krakenOn() || !level.getFluidState(pos).is(FluidTags.WATER)
                || !level.getFluidState(pos.above(3)).is(FluidTags.WATER)) return false;
        if (natural(reason)) {
            // With sea level 63 the spawn must be at y 47 or lower. The 1-in-4 roll only runs
            // after the depth test passes, because && stops early.
            if (!(pos.getY() < level.getSeaLevel() - 15 && random.nextInt(4) == 0)) return false;
            // No other kraken within 128 blocks.
            return level.getEntitiesOfClass(Kraken.class, new AABB(pos).inflate(128)).isEmpty();
        }
        return true; // non-natural spawns only need the water
    }

    /** Natural basilisks need dark deepslate ground below y 0, a non-peaceful world and no other one within 96 blocks. */
    public static <T extends Mob> boolean basilisk(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason,
                                                    BlockPos pos, RandomSource random) {
        // Unlike ground, spirit and wisp, a disabled basilisk is refused for every spawn reason.
        if (!MythConfig.get().basiliskOn()) return false;
        if (!natural(reason)) return true;
        // The cheap tests run first and the 96-block entity search runs last, so the search only
        // happens when all else passes. The box is the block's cube grown by 96 on every side, not
        // a sphere.
        return pos.getY() < 0 && level.getDifficulty() != Difficulty.PEACEFUL
                && level.getBlockState(pos.below()).is(BlockTags.DEEPSLATE_ORE_REPLACEABLES)
                && Monster.isDarkEnoughToSpawn(level, pos, random) && random.nextInt(4) == 0
                && level.getEntitiesOfClass(Basilisk.class, new AABB(pos).inflate(96)).isEmpty();
    }

    /** Natural spirits spawn on dirt at night. */
    public static <T extends Mob> boolean spirit(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason,
                                                  BlockPos pos, RandomSource random) {
        if (!natural(reason)) return true;
        // Spirits have no config switch, and natural spawns also pass only one roll in three.
        return level.getBlockState(pos.below()).is(BlockTags.DIRT)
                && CosyMyth.isNight(level.getLevel()) && random.nextInt(3) == 0;
    }

    /** Natural wisps spawn in open air at or above sea level at night. */
    public static <T extends Mob> boolean wisp(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason,
                                                BlockPos pos, RandomSource random) {
        if (!natural(reason)) return true;
        // Air is checked at pos itself, and sea level itself counts, because the test is >=.
        return level.getBlockState(pos).isAir() && pos.getY() >= level.getSeaLevel()
                && CosyMyth.isNight(level.getLevel()) && random.nextInt(3) == 0;
    }
}
