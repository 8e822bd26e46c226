/*
 * A bear animal that goes fishing beside water and raids full beehives, each on its own cooldown.
 * Adults attack players who come near any bear cub, and every bear fights back when hurt. On the
 * server, aiStep counts the cooldowns down, keeps the synced ANGRY flag in step with the current
 * target and roars once for each new target. The goals and attacks broadcast Anim.event bytes, and
 * handleEntityEvent passes these to the shared Anim so clients can time the animations.
 */
package com.beldalio.cosycreatures;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class BrambleBearEntity extends Animal implements Anim.Holder {

    /**
     * Synced to clients and written only from aiStep, so clients can read the bear's anger through
     * isAngry.
     */
    private static final EntityDataAccessor<Boolean> ANGRY =
            SynchedEntityData.defineId(BrambleBearEntity.class, EntityDataSerializers.BOOLEAN);

    private final Anim anim = new Anim();

    /**
     * Ticks left before FishGoal may start; the starting value of 200 delays the first attempt by
     * 10 seconds.
     */
    private int fishCooldown = 200;
    private int raidCooldown = 400;
    /**
     * The target the bear last roared at, so each new target gets one roar.
     */
    private LivingEntity warned;

    public BrambleBearEntity(EntityType<? extends BrambleBearEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 34.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.FOLLOW_RANGE, 20.0)
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    /**
     * The block below must be in either spawnable tag, the light check is skipped for spawn
     * reasons that ignore light, and the position must not be in a keeper area.
     */
    public static boolean checkSpawn(EntityType<BrambleBearEntity> type, LevelAccessor level,
            EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        boolean safe = level.getBlockState(pos.below()).is(BlockTags.ANIMALS_SPAWNABLE_ON)
                || level.getBlockState(pos.below()).is(BlockTags.FOXES_SPAWNABLE_ON);
        return safe
                && (EntitySpawnReason.ignoresLightRequirements(reason) || isBrightEnoughToSpawn(level, pos))
                && !KeeperCompat.inKeeperArea(level, pos);
    }

    @Override
    public Anim anim() {
        return anim;
    }

    public boolean isAngry() {
        return entityData.get(ANGRY);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder data) {
        super.defineSynchedData(data);
        data.define(ANGRY, false);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason reason, @Nullable SpawnGroupData data) {
        // With no group data from the caller, each bear in the spawn group has a 0.45 chance of
        // being a baby.
        if (data == null) data = new AgeableMob.AgeableMobGroupData(0.45F);
        return super.finalizeSpawn(level, difficulty, reason, data);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Only adults fight; a cub given a target by the hurt-by goal leaves it to them.
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.3, true) {
            @Override
            public boolean canUse() {
                return !isBaby() && super.canUse();
            }
        });
        // Only babies panic; adults keep the melee goal instead.
        goalSelector.addGoal(2, new PanicGoal(this, 1.6) {
            @Override
            protected boolean shouldPanic() {
                return isBaby() && super.shouldPanic();
            }
        });
        goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        goalSelector.addGoal(4, new FollowParentGoal(this, 1.2));
        goalSelector.addGoal(5, new FishGoal());
        goalSelector.addGoal(6, new RaidHiveGoal());
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.9));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));

        // setAlertOthers also turns nearby bears on whoever hurt this one.
        targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        // Only adults pick up players this way, and only players near a cub; the other arguments
        // make the bear check roughly one tick in 10 and require it to see and reach the player.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, true,
                (target, level) -> !isBaby() && nearCubs(target)));
    }

    /**
     * Searches a box around the target, grown 7 blocks horizontally and 4 vertically, for baby
     * bears other than this one; any cub counts, not only this bear's offspring.
     */
    public boolean nearCubs(LivingEntity target) {
        return !level()
                .getEntitiesOfClass(BrambleBearEntity.class, target.getBoundingBox().inflate(CUB_GUARD, 4.0, CUB_GUARD),
                        b -> b.isBaby() && b != this)
                .isEmpty();
    }

    public boolean isFood(ItemStack stack) {
        return stack.is(Items.SWEET_BERRIES) || stack.is(Items.SALMON) || stack.is(Items.HONEYCOMB);
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The offspring is a new bear created for breeding; create can return null, which the
        // nullable return passes on.
        return CosyCreatures.BEAR.create(level, EntitySpawnReason.BREEDING);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Client instances stop here, so cooldowns, anger and roars run only on the server.
        if (!(level() instanceof ServerLevel server)) return;
        if (fishCooldown > 0) fishCooldown--;
        if (raidCooldown > 0) raidCooldown--;

        LivingEntity t = getTarget();
        boolean angry = t != null && t.isAlive();
        // Writing only when the value changes avoids resending unchanged data.
        if (angry != isAngry()) entityData.set(ANGRY, angry);
        if (angry && t != warned) {
            warned = t;
            server.broadcastEntityEvent(this, Anim.event(ACT_ROAR));
            playSound(CosyCreatures.BEAR_ROAR, 1.2F, getVoicePitch());
        }
        // Clearing warned lets the bear roar again if the same target returns after a calm spell.
        if (!angry) warned = null;
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // The swipe animation is broadcast before the damage call, so it plays whether or not the
        // hit succeeds.
        level.broadcastEntityEvent(this, Anim.event(ACT_SWIPE));
        return super.doHurtTarget(level, target);
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Anim takes the bytes 100..119; all other event ids go to the normal entity handling.
        if (!anim.handle(id, tickCount)) super.handleEntityEvent(id);
    }

    /**
     * With always false the catch succeeds for nextInt(10) values 0 to 5, which is a 6 in 10
     * chance. The fish is a salmon or a cod with equal odds.
     */
    public boolean landCatch(ServerLevel level, boolean always) {
        if (!always && random.nextInt(10) >= 6) return false;
        ItemStack fish = new ItemStack(random.nextBoolean() ? Items.SALMON : Items.COD);
        spawnAtLocation(level, fish, 0.5F);
        level.sendParticles(ParticleTypes.SPLASH, getX(), getY() + 0.3, getZ(), 12, 0.6, 0.2, 0.6, 0.1);
        return true;
    }

    /**
     * The block must still be a beehive with honey level 5 or more. The bees are released with
     * EMERGENCY status and the honey level is reset. Two honeycombs drop at the hive.
     */
    public boolean raidHive(ServerLevel level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        if (!s.is(BlockTags.BEEHIVES) || s.getValue(BeehiveBlock.HONEY_LEVEL) < 5) return false;
        level.broadcastEntityEvent(this, Anim.event(ACT_RAID));
        ((BeehiveBlock) s.getBlock()).releaseBeesAndResetHoneyLevel(level, s, pos, null,
                BeehiveBlockEntity.BeeReleaseStatus.EMERGENCY);
        Block.popResource(level, pos, new ItemStack(Items.HONEYCOMB, 2));
        level.playSound(null, pos, SoundEvents.BEEHIVE_SHEAR, SoundSource.NEUTRAL, 1.0F, 0.8F);
        return true;
    }

    /**
     * Scans a box reaching r blocks out horizontally and 2 blocks up and down; with r = 8 that is
     * 17×5×17 = 1445 positions. A spot is air above a floor with a sturdy top face, with water
     * beside it at either floor or body height. The spot nearest the centre is returned; on a tie
     * the first one found wins, and null means none was found.
     */
    public static @Nullable BlockPos fishingSpot(Level level, BlockPos around, int r) {
        BlockPos best = null;
        double bd = Double.MAX_VALUE;
        for (BlockPos p : BlockPos.betweenClosed(around.offset(-r, -2, -r), around.offset(r, 2, r))) {
            if (!level.getBlockState(p).isAir()) continue;
            if (!level.getBlockState(p.below()).isFaceSturdy(level, p.below(), Direction.UP)) continue;
            for (Direction d : Direction.Plane.HORIZONTAL) {
                BlockPos w = p.relative(d).below();
                if (level.getFluidState(w).is(FluidTags.WATER) || level.getFluidState(w.above()).is(FluidTags.WATER)) {
                    double dd = p.distSqr(around);
                    if (dd < bd) {
                        bd = dd;
                        // betweenClosed hands out one reused mutable position, so the kept
                        // position must be copied.
                        best = p.immutable();
                    }
                    // The other sides would give the same distance, so the first water side is
                    // enough.
                    break;
                }
            }
        }
        return best;
    }

    /**
     * Claims MOVE and LOOK so that wandering and looking goals cannot run alongside it.
     */
    class FishGoal extends Goal {
        private BlockPos spot;
        private int ticks;

        FishGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (isBaby() || fishCooldown > 0 || getTarget() != null) return false;
            // The scan costs 1445 block reads, so it runs only on a 1 in 60 roll and after the
            // cheap checks.
            if (random.nextInt(60) != 0) return false;
            spot = fishingSpot(level(), blockPosition(), 8);
            return spot != null;
        }

        @Override
        public void start() {
            ticks = 0;
            getNavigation().moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, 1.0);
        }

        @Override
        public boolean canContinueToUse() {
            // Walking stays under 260 because tick gives up after 200 ticks by jumping to 999,
            // which ends the goal. Fishing runs from 1000 to 1059. Gaining a target stops the goal
            // in either phase.
            return (ticks < 260 || (ticks >= 1000 && ticks < 1060)) && getTarget() == null;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        // Below 1000 the bear walks to the spot; once there, ticks jumps to 1000 and counts the fishing phase.
        @Override
        public void tick() {
            ticks++;
            // A squared distance of 2.5 means within about 1.58 blocks of the spot's bottom
            // centre.
            boolean there = position().distanceToSqr(Vec3.atBottomCenterOf(spot)) < 2.5;
            if (!there) {
                // Navigation is done when it arrives or fails, so the path to the spot is
                // requested again.
                if (getNavigation().isDone()) getNavigation().moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, 1.0);
                // This also fires during fishing if the bear is pushed off the spot, because ticks
                // is then over 200, so the goal ends there too.
                if (ticks > 200) ticks = 999;
                return;
            }
            if (ticks < 1000) {
                getNavigation().stop();
                ticks = 1000;
                level().broadcastEntityEvent(BrambleBearEntity.this, Anim.event(ACT_FISH));
            }
            // The catch comes 40 ticks (2 seconds) after arrival. The full cooldown is set even
            // when the 6 in 10 roll fails.
            if (ticks == 1040 && level() instanceof ServerLevel server) {
                landCatch(server, false);
                fishCooldown = FISH_COOLDOWN;
            }
        }

        @Override
        public void stop() {
            // Leaving early still waits at least 200 ticks, and the larger cooldown set after a
            // catch is kept.
            fishCooldown = Math.max(fishCooldown, 200);
        }
    }

    /**
     * Claims MOVE and LOOK and walks to a full hive. The raid happens when the bear gets close,
     * and the goal gives up after 240 ticks.
     */
    class RaidHiveGoal extends Goal {
        private BlockPos hive;
        private int ticks;

        RaidHiveGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (isBaby() || raidCooldown > 0 || getTarget() != null) return false;
            if (random.nextInt(80) != 0) return false;
            hive = null;
            // Covers 21×8×21 blocks and keeps the first full hive in scan order, not the nearest
            // one.
            for (BlockPos p : BlockPos.betweenClosed(blockPosition().offset(-10, -3, -10), blockPosition().offset(10, 4, 10))) {
                BlockState s = level().getBlockState(p);
                if (s.is(BlockTags.BEEHIVES) && s.getValue(BeehiveBlock.HONEY_LEVEL) >= 5) {
                    hive = p.immutable();
                    break;
                }
            }
            return hive != null;
        }

        @Override
        public void start() {
            ticks = 0;
            getNavigation().moveTo(hive.getX() + 0.5, hive.getY(), hive.getZ() + 0.5, 1.0);
        }

        @Override
        public boolean canContinueToUse() {
            // Clearing hive after the raid ends the goal at once; otherwise it stops after 240
            // ticks (12 seconds).
            return hive != null && ticks < 240;
        }

        @Override
        public void tick() {
            ticks++;
            getLookControl().setLookAt(Vec3.atCenterOf(hive));
            // A squared distance of 6.5 means within about 2.55 blocks of the hive centre. The
            // cooldown is set and the hive cleared even if raidHive returns false because the
            // honey has already been taken.
            if (position().distanceToSqr(Vec3.atCenterOf(hive)) < 6.5 && level() instanceof ServerLevel server) {
                raidHive(server, hive);
                raidCooldown = RAID_COOLDOWN;
                hive = null;
            }
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return isBaby() ? SoundEvents.POLAR_BEAR_AMBIENT_BABY : CosyCreatures.BEAR_GROWL;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.POLAR_BEAR_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.POLAR_BEAR_DEATH;
    }

    @Override
    public int getAmbientSoundInterval() {
        // 600 ticks (30 seconds) between growls is longer than the usual mob wait.
        return 600;
    }

    /**
     * Action codes sent through Anim.event; they must stay below Anim.STOP (19), which means stop.
     */
    public static final int ACT_FISH = 0;
    public static final int ACT_SWIPE = 1;
    public static final int ACT_ROAR = 2;
    public static final int ACT_RAID = 3;
    public static final int ACT_SNIFF = 4;
    /**
     * 1200 ticks, one minute.
     */
    public static final int FISH_COOLDOWN = 60 * 20;
    /**
     * 2400 ticks, two minutes.
     */
    public static final int RAID_COOLDOWN = 120 * 20;
    /**
     * Horizontal reach in blocks around a player within which a cub makes adults hostile.
     */
    public static final double CUB_GUARD = 7;
}
