/*
 * Models a wading bird whose server-side aiStep switches between a standing mode and a
 * hand-steered flight mode, with three synced flags (flying, stalking, holding fish) carrying its
 * state to clients. While standing it checks every fourth tick for a nearby player and calls
 * takeOff, which hurtServer also calls after damage. takeOff records a flat escape direction, and
 * aiStep then sets the velocity each tick until land restores gravity and starts a 100-tick calm
 * period. Goals sit on top of this: FlyGoal holds the movement flags during flight, StalkGoal
 * waits in shallow water and ends with strike, and WadeGoal picks shallow water targets. Animation
 * events go out through broadcastEntityEvent and come back through handleEntityEvent into the Anim
 * holder.
 */
package com.beldalio.cosycreatures;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Grey Heron — wades in shallow water, stands still, and strikes at the water to catch fish.
 * It takes off when a player comes too close or when it is hurt, and lands again after a flight.
 */
public class HeronEntity extends Animal implements Anim.Holder {
    /** Animation event ids sent to the client. */
    public static final int ACT_STRIKE = 0, ACT_PREEN = 1, ACT_TAKEOFF = 2;

    /**
     * These flags are synced so clients can read flight, stalking and fish-in-beak state;
     * defineSynchedData sets all three to false at the start.
     */
    private static final EntityDataAccessor<Boolean> FLYING    = SynchedEntityData.defineId(HeronEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> STALKING  = SynchedEntityData.defineId(HeronEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> FISH      = SynchedEntityData.defineId(HeronEntity.class, EntityDataSerializers.BOOLEAN);

    /** Player distance that makes it take off; the shorter one applies to sneaking players. */
    public static final double STARTLE = 7d;
    public static final double STARTLE_SNEAK = 2.5d;
    /**
     * Hard cap on flight length in ticks: aiStep lands the heron once flightTicks passes 300, even
     * if it is still in the air.
     */
    public static final int MAX_FLIGHT = 300;

    private final Anim anim = new Anim();

    /**
     * Ticks since the last takeOff; aiStep uses it to pick the climb, glide or descent phase and
     * to decide when landing is allowed.
     */
    private int flightTicks;
    private int fishTicks;          // holding after a strike, then drops it
    private int calm;               // cooldown after landing before it'll spook again
    /**
     * Unit horizontal direction set by takeOff; it stays zero until the first flight.
     */
    private Vec3 flyDir = Vec3.ZERO;

    public HeronEntity(EntityType<? extends HeronEntity> type, Level level) {
        super(type, level);
        // A zero malus lets the pathfinder treat water and shore cells like dry ground, so strolls
        // and WadeGoal targets in shallow water are not avoided.
        this.setPathfindingMalus(PathType.WATER, 0.0f);
        this.setPathfindingMalus(PathType.WATER_BORDER, 0.0f);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 8.0)
                .add(Attributes.MOVEMENT_SPEED, 0.2)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    /**
     * All four must hold: a shore-type block under the spawn cell, water nearby, enough light
     * unless the spawn reason skips light checks, and no protected area reported by KeeperCompat.
     */
    public static boolean checkSpawn(EntityType<HeronEntity> type, LevelAccessor level, EntitySpawnReason reason,
                                     BlockPos pos, RandomSource random) {
        BlockState ground = level.getBlockState(pos.below());
        boolean shore = ground.is(BlockTags.ANIMALS_SPAWNABLE_ON) || ground.is(BlockTags.SAND)
                || ground.is(BlockTags.DIRT) || ground.is(Blocks.MUD) || ground.is(Blocks.GRAVEL);
        return shore && nearWater(level, pos, 4)
                && (EntitySpawnReason.ignoresLightRequirements(reason) || isBrightEnoughToSpawn(level, pos))
                && !KeeperCompat.inKeeperArea(level, pos);
    }

    /**
     * Scans a box of (2r+1) × 4 × (2r+1) cells, from two below pos to one above, and returns on
     * the first water fluid. With r = 4 that is up to 9 × 4 × 9 = 324 lookups when no water is
     * found.
     */
    static boolean nearWater(LevelAccessor level, BlockPos pos, int r) {
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-r, -2, -r), pos.offset(r, 1, r))) {
            if (level.getFluidState(p).is(FluidTags.WATER)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Anim anim() {
        return anim;
    }

    public boolean isFlying() {
        return entityData.get(FLYING);
    }

    public boolean isStalking() {
        return entityData.get(STALKING);
    }

    public boolean hasFish() {
        return entityData.get(FISH);
    }

    public void setStalking(boolean on) {
        entityData.set(STALKING, on);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        super.defineSynchedData(b);
        b.define(FLYING, false);
        b.define(STALKING, false);
        b.define(FISH, false);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. While flying, FlyGoal at 0 takes MOVE, LOOK and JUMP, so goals that
        // need those flags cannot run against the hand-steered motion.
        this.goalSelector.addGoal(0, new FlyGoal());
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(2, new StalkGoal());
        this.goalSelector.addGoal(3, new WadeGoal());
        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8f));
        this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Nothing counts as food and getBreedOffspring returns null, so the heron cannot be bred.
        return false;
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null;
    }

    // ------------------------------------------------------------------ flight

    public void setFlyingPose(boolean on) {
        // Sets the synced flag and gravity together. Unlike takeOff and land, it leaves
        // flightTicks, flyDir and calm as they are.
        this.entityData.set(FLYING, on);
        this.setNoGravity(on);
    }

    public void setHoldingFish(boolean on) {
        this.entityData.set(FISH, on);
        // A count of 1,000,000 ticks keeps FISH set far longer than the 50 ticks used by strike.
        // Passing false zeroes the counter, and aiStep's countdown then skips it.
        this.fishTicks = on ? 1_000_000 : 0;
    }

    /** Spooked — launches and flies away from whatever startled it. */
    public void takeOff(Vec3 from) {
        // Does nothing if already flying, so repeated startles or hits don't reset the direction
        // or the flight timer. It also does nothing on the client, which only reads the synced
        // state.
        if (isFlying() || !(level() instanceof ServerLevel server)) {
            return;
        }
        // Horizontal vector from the threat to the heron. y is zeroed so the escape direction is
        // flat and all climbing comes from aiStep.
        Vec3 away = this.position().subtract(from).multiply(1d, 0d, 1d);
        // A threat at almost the same x/z as the heron gives no usable direction, so a random one
        // with components in [-0.5, 0.5) is used before normalizing.
        if (away.lengthSqr() < 1.0e-4) {
            away = new Vec3(random.nextDouble() - 0.5, 0d, random.nextDouble() - 0.5);
        }
        this.flyDir = away.normalize();
        this.flightTicks = 0;
        entityData.set(FLYING, true);
        this.setStalking(false);
        this.setNoGravity(true);
        this.getNavigation().stop();
        // Clients turn this event into the takeoff animation through handleEntityEvent and Anim.
        server.broadcastEntityEvent(this, Anim.event(ACT_TAKEOFF));
        this.playSound(SoundEvents.PARROT_FLY, 1f, 0.6f);
        this.playSound(CosyCreatures.HERON_CALL, 1f, 1f);
    }

    private void land() {
        this.entityData.set(FLYING, false);
        this.setNoGravity(false);
        // For 100 ticks aiStep skips the player check, so a heron that lands near a player does
        // not take off again at once.
        this.calm = 100;
    }

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The flight is saved with the gravity it turned off, so a heron reloaded in mid-air
        // still lands.
        output.putBoolean("Flying", isFlying());
        output.putInt("FlightTicks", flightTicks);
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        entityData.set(FLYING, input.getBooleanOr("Flying", false));
        flightTicks = input.getIntOr("FlightTicks", 0);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        // Only a hit that lands on a living heron triggers flight. With no source entity, the
        // threat point is placed up to half a block from its own position, which gives a random
        // escape direction.
        if (hurt && this.isAlive()) {
            Entity by = source.getEntity();
            takeOff(by != null ? by.position() : this.position().add(random.nextDouble() - 0.5, 0d, random.nextDouble() - 0.5));
        }
        return hurt;
    }

    @Override
    public void tick() {
        super.tick();
        if (isFlying()) {
            // A descending flight moves downward, which would add to fall distance; resetting it
            // on each flying tick keeps landing harmless, and causeFallDamage also returns false.
            this.resetFallDistance();
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Everything below runs on the server only; clients see the results through the synced
        // data.
        if (!(level() instanceof ServerLevel server)) {
            return;
        }

        // Counts down only while positive and clears FISH on the tick the count reaches 0; after
        // strike that happens 50 ticks later.
        if (fishTicks > 0 && --fishTicks == 0) {
            this.entityData.set(FISH, false);
        }
        if (calm > 0) {
            calm--;
        }

        if (isFlying()) {
            // With no AI the heron freezes in mid-air instead of following the scripted flight,
            // and it stays flying and gravity-free.
            if (this.isNoAi()) {
                this.setDeltaMovement(Vec3.ZERO);
                return;
            }
            flightTicks++;
            // Three phases: ticks 1–29 climb at 0.22, ticks 30–89 glide on a ±0.02 wave, and later
            // ticks descend at -0.11. For example, tick 45 gives 0.02 × sin(9) ≈ 0.008.
            double climb = flightTicks < 30 ? 0.22 : (flightTicks < 90 ? 0.02 * Mth.sin(flightTicks * 0.20F) : -0.11);
            // The side-to-side weave peaks at ±0.08; side is flyDir turned 90° in the horizontal
            // plane and scaled by that amount.
            double sway = Mth.sin(flightTicks * 0.05F) * 0.08;
            Vec3 side = new Vec3(-flyDir.z, 0d, flyDir.x).scale(sway);
            Vec3 want = flyDir.scale(0.36).add(side).add(0d, climb, 0d);
            // Moving a quarter of the way toward the wanted velocity each tick smooths the launch
            // and the changes between phases instead of snapping.
            this.setDeltaMovement(this.getDeltaMovement().lerp(want, 0.25));
            // Faces the actual motion: atan2 of z over x, converted from radians to degrees, minus
            // 90 to match Minecraft yaw, where 0 points along +z.
            float yaw = (float) (Mth.atan2(this.getDeltaMovement().z, this.getDeltaMovement().x) * Mth.RAD_TO_DEG) - 90f;
            this.setYRot(yaw);
            this.yBodyRot = yaw;
            this.yHeadRot = yaw;
            // Landing on ground or water only counts after tick 40, so the heron first clears the
            // spot it took off from. After MAX_FLIGHT ticks it lands wherever it is, even in
            // mid-air, and gravity then brings it down.
            if (flightTicks > 40 && (this.onGround() || this.isInWater()) || flightTicks > MAX_FLIGHT) {
                land();
            }
            return;
        }

        // Standing: startle when players get too close.
        if (this.tickCount % 4 == 0 && calm == 0) {
            // Runs every fourth tick and never during the calm period. The search uses the wider
            // STARTLE radius, and the distance test then narrows to STARTLE_SNEAK for sneaking
            // players, so a sneaking player 4 blocks away is ignored while a walking one startles
            // it.
            Player p = server.getNearestPlayer(this, STARTLE);
            if (p != null && !p.isSpectator() && !p.isCreative()
                    && this.distanceTo(p) < (p.isDiscrete() ? STARTLE_SNEAK : STARTLE)) {
                takeOff(p.position());
            }
        }
    }

    // ------------------------------------------------------------------ strike

    /** Strikes at the water in front of it; catches a fish always, or otherwise with a 9 in 20 chance. */
    public boolean strike(ServerLevel server, boolean always) {
        // Sent first, so every strike shows the animation and the splash whether or not it catches
        // anything.
        server.broadcastEntityEvent(this, Anim.event(ACT_STRIKE));
        // Point 0.9 blocks ahead along the body yaw; the splash appears there, just above foot
        // height.
        Vec3 beak = this.position().add(Vec3.directionFromRotation(0f, this.getYRot()).scale(0.9));
        server.sendParticles(ParticleTypes.SPLASH, beak.x, this.getY() + 0.1, beak.z, 8, 0.15, 0.05, 0.15, 0.05);
        // nextInt(20) < 9 is true for 9 of the 20 values 0..19, which is a 45% chance.
        if (always || random.nextInt(20) < 9) {
            this.entityData.set(FISH, true);
            // The fish is held for 50 ticks, after which aiStep clears FISH.
            this.fishTicks = 50;
            return true;
        }
        return false;
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Anim gets the first claim on every event byte; any event it reports as not handled goes
        // on to the inherited handling.
        if (!anim.handle(id, this.tickCount)) {
            super.handleEntityEvent(id);
        }
    }

    @Override
    public boolean causeFallDamage(double distance, float mult, DamageSource source) {
        return false;
    }

    // ------------------------------------------------------------------ goals

    /** Runs while airborne: holds the movement flags so the flight in aiStep steers alone. */
    class FlyGoal extends Goal {
        FlyGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            // Has no start or tick: the goal only occupies the flags while flying and lets go once
            // land clears the flag.
            return isFlying();
        }
    }

    /**
     * Stands nearly still in shallow water, edging forward now and then, and strikes at the water
     * when the wait is over.
     */
    class StalkGoal extends Goal {
        private int ticks;
        private int length;

        StalkGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // The one-in-60 roll makes stalking start only now and then, and inShallows limits it
            // to one-block-deep water or the water's edge.
            return !isFlying() && random.nextInt(60) == 0 && inShallows();
        }

        @Override
        public void start() {
            this.ticks = 0;
            this.length = 100 + random.nextInt(100);   // 5–10s of stillness
            // Stops any stroll in progress so the stalk begins from standing.
            getNavigation().stop();
            HeronEntity.this.setStalking(true);
        }

        @Override
        public boolean canContinueToUse() {
            // Keeps running 25 ticks past the strike, holding MOVE and LOOK so the heron stays put
            // afterwards; a takeoff ends it early.
            return !isFlying() && ticks < length + 25;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            ticks++;
            // At ticks 20, 60, 100 and so on, it edges 0.6 blocks forward at a quarter of its
            // speed; from length onward there are no more nudges.
            if (ticks < length && ticks % 40 == 20) {
                Vec3 look = HeronEntity.this.position().add(Vec3.directionFromRotation(0f, HeronEntity.this.getYRot()).scale(0.6));
                HeronEntity.this.getMoveControl().setWantedPosition(look.x, look.y, look.z, 0.25d);
            }
            // The strike fires once, when ticks equals length. With length 150, the heron edges
            // forward at 20, 60, 100 and 140, strikes at 150, and the goal ends at 175.
            if (ticks == length && HeronEntity.this.level() instanceof ServerLevel server) {
                HeronEntity.this.strike(server, false);
                HeronEntity.this.setStalking(false);
            }
        }

        @Override
        public void stop() {
            // Also clears the flag when the stalk ends early, for example when a higher-priority
            // goal takes over.
            HeronEntity.this.setStalking(false);
        }
    }

    /** Random stroll that prefers a nearby shallow water spot when it finds one. */
    class WadeGoal extends RandomStrollGoal {
        WadeGoal() {
            // Passes 0.8 as the speed modifier and 80 as the interval for the parent's random
            // chance of starting a stroll.
            super(HeronEntity.this, 0.8d, 80);
        }

        @Override
        public boolean canUse() {
            return !isFlying() && super.canUse();
        }

        @Override
        protected @Nullable Vec3 getPosition() {
            // Tries up to 12 random cells within ±8 blocks horizontally and ±2 vertically, and the
            // first match wins; if none match, it falls back to the parent's random stroll target.
            BlockPos best = null;
            for (int i = 0; i < 12; i++) {
                BlockPos p = HeronEntity.this.blockPosition().offset(random.nextInt(17) - 8, random.nextInt(5) - 2, random.nextInt(17) - 8);
                // A shallow spot has water in the cell, no water below it (one block deep) and air
                // above it.
                if (HeronEntity.this.level().getFluidState(p).is(FluidTags.WATER)
                        && !HeronEntity.this.level().getFluidState(p.below()).is(FluidTags.WATER)
                        && HeronEntity.this.level().getBlockState(p.above()).isAir()) {
                    best = p;
                    break;
                }
            }
            return best != null ? Vec3.atBottomCenterOf(best) : super.getPosition();
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return CosyCreatures.HERON_CALL;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.PARROT_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.PARROT_DEATH;
    }

    @Override
    public int getAmbientSoundInterval() {
        // Interval in ticks between ambient call attempts.
        return 900;
    }

    /** Whether it stands in one-block-deep water, or on ground right beside water — used to decide it can stalk. */
    public boolean inShallows() {
        // In water, it counts only when the water is one block deep with no water above. On land,
        // it needs ground contact and water within one block horizontally, from two below to one
        // above.
        BlockPos p = blockPosition();
        boolean wet = level().getFluidState(p).is(FluidTags.WATER);
        if (wet) {
            return !level().getFluidState(p.below()).is(FluidTags.WATER)
                    && !level().getFluidState(p.above()).is(FluidTags.WATER);
        }
        return onGround() && nearWater(level(), p, 1);
    }
}
