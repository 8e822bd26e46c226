/*
 * Server-side water mob that, once per tick, works out a wanted velocity from its current mode and
 * eases toward it. aiStep handles the cooldown and tick counters, the no-AI case and the
 * stranded-on-land case, and then calls think. think settles the target, breach, hunt, boat-orbit
 * or cruise logic and returns a velocity; aiStep blends that velocity in and turns the body to
 * face it. The mode sits in synced entity data so clients can read it, and animation ids are
 * broadcast as entity events that handleEntityEvent passes to Anim. The boat, orbit angle, radius
 * and timers are shared by think and its helpers, and of its own fields only heading is saved.
 */
package com.beldalio.cosycreatures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The lake serpent.  A large water animal that circles the nearest boat and
 * occasionally dives or breaches near it; with no boat around it cruises
 * the lake at depth.
 *
 * <p>Server-side logic is one {@code think()} call per tick.  State machine:</p>
 * <ul>
 *   <li>CRUISE — wander the lake below the surface; heading slowly drifts
 *       along a random walk.</li>
 *   <li>CIRCLE — orbit the chosen boat at radius 5–7, just below it.</li>
 *   <li>DIVE — circle deep under the boat for a while.</li>
 *   <li>BREACH — arc up out of the water over 40 ticks.</li>
 *   <li>HUNT — chase the current target and bite it when close.  Gives up
 *       when the target dies, gets farther than 32 blocks, or is a creative
 *       or spectator player.</li>
 * </ul>
 */
public class SerpentEntity extends Animal implements Anim.Holder {

    /** Animation events posted to clients. */
    public static final int ACT_BITE = 0;
    /**
     * These ids are wrapped by Anim.event and broadcast; on the client handleEntityEvent offers
     * each incoming id to anim before vanilla handling.
     */
    public static final int ACT_BREACH = 1;
    public static final int ACT_CALL = 2;

    // ---- modes ------------------------------------------------------------

    public static final int CRUISE = 0;
    /**
     * Stored in the synced MODE slot; mode() and circling() compare against these values.
     */
    public static final int CIRCLE = 1;
    public static final int DIVE = 2;
    public static final int BREACH = 3;
    public static final int HUNT = 4;

    // ---- geometry ---------------------------------------------------------

    public static final double BOAT_GAP = 3.5;

    /** Current mode, synced to clients. */
    private static final EntityDataAccessor<Integer> MODE =
            SynchedEntityData.defineId(SerpentEntity.class, EntityDataSerializers.INT);

    // ---- fields -----------------------------------------------------------

    private final Anim anim = new Anim();
    /**
     * Nearest live boat, re-picked every 20 ticks; it survives mode changes, so a finished breach
     * can return to circling it.
     */
    private @Nullable AbstractBoat boat;
    /**
     * Orbit angle in radians around the boat. Adding .22 / radius each tick keeps the arc speed
     * near .22 blocks per tick: at radius 6 that is about .037 rad per tick, or roughly 171 ticks
     * per lap.
     */
    private double angle;
    private double radius = 6.;
    private double heading;
    /**
     * Reset only when mode(int) actually changes the mode, and incremented in aiStep before think
     * runs.
     */
    private int modeTicks;
    /**
     * Counts down once per server tick; a bite sets it to 30, so bites come at least 30 ticks
     * apart.
     */
    private int biteCooldown;
    /**
     * Circling ticks left before the next dive or breach; it counts down only in CIRCLE, so time
     * spent diving doesn't count.
     */
    private int nextTrick = 200;
    private Vec3 breachFrom = Vec3.ZERO;

    public SerpentEntity(EntityType<? extends SerpentEntity> type, Level level) {
        super(type, level);
        // Cruise direction in the X-Z plane, in radians from +X, starting at a random value in [0,
        // 2π).
        heading = random.nextDouble() * Math.PI * 2;
    }

    // ---- attributes & spawn ----------------------------------------------

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 50.)
                .add(Attributes.MOVEMENT_SPEED, 1.)
                .add(Attributes.ATTACK_DAMAGE, 7.)
                .add(Attributes.ARMOR, 4.)
                .add(Attributes.FOLLOW_RANGE, 32.);
    }

    public static boolean checkSpawn(
        EntityType<SerpentEntity> type, LevelAccessor level, EntitySpawnReason reason, BlockPos pos,
        RandomSource random
    ) {
        if (!level.getFluidState(pos).is(FluidTags.WATER)) return false;
        if (EntitySpawnReason.ignoresLightRequirements(reason)) return true;
        // d counts consecutive water blocks under pos, stopping at 10; the copy moves down before
        // each check, so pos itself isn't counted again.
        int d = 0;
        var p = pos.mutable();
        while (d < 10 && level.getFluidState(p.move(0, -1, 0)).is(FluidTags.WATER)) d++;
        // Needs 10 water blocks below and pos more than 3 below sea level (sea level 63 allows y ≤
        // 59), and no serpent within 64 blocks on any axis.
        return d >= 10 && pos.getY() < level.getSeaLevel() - 3 && level
            .getEntitiesOfClass(SerpentEntity.class, new AABB(pos).inflate(64.))
            .isEmpty();
    }

    @Override
    public Anim anim() { return anim; }

    public int mode() { return entityData.get(MODE); }

    /**
     * Doing nothing when the mode is unchanged keeps modeTicks counting while think calls
     * mode(HUNT) or mode(CRUISE) every tick.
     */
    private void mode(int mode) {
        if (mode == mode()) return;
        entityData.set(MODE, mode);
        modeTicks = 0;
    }

    /** The boat being circled while circling or breaching, otherwise null. */
    public @Nullable AbstractBoat circling() {
        return (mode() == CIRCLE || mode() == BREACH) ? boat : null;
    }

    // ---- entity plumbing --------------------------------------------------

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder data) {
        super.defineSynchedData(data);
        data.define(MODE, CRUISE);
    }

    @Override
    protected void registerGoals() {
        // The only goal: retaliate against whoever hurt it. All movement comes from think, not
        // from goals.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    @Override
    public boolean isFood(ItemStack stack) { return false; }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob mate) { return null; }

    /** Launches the serpent out of the water with a call. */
    public void breach() {
        // Only the server starts a breach; the arc itself runs in think, using modeTicks that
        // mode(BREACH) has just reset.
        if (!(level() instanceof ServerLevel level)) return;
        breachFrom = position();
        mode(BREACH);
        level.broadcastEntityEvent(this, Anim.event(ACT_BREACH));
        playSound(CosyCreatures.SERPENT_CALL, 2.f, .9f);
    }

    // ---- brain ------------------------------------------------------------

    @Override
    public void aiStep() {
        super.aiStep();
        // Clients stop after the vanilla step; everything below runs on the server only.
        if (!(level() instanceof ServerLevel level)) return;
        if (biteCooldown > 0) biteCooldown--;
        modeTicks++;

        var inWater = isInWater();
        // Motion is frozen, but the cooldown and modeTicks above have already advanced.
        if (isNoAi()) {
            setDeltaMovement(Vec3.ZERO);
            return;
        }
        // Out of water and not breaching: fall with gravity and hop about
        // when stranded on the ground.
        if (!inWater && mode() != BREACH) {
            setNoGravity(false);
            // Every 10 grounded ticks it gets a kick of .3 upward plus up to ±.2 on each
            // horizontal axis.
            if (onGround() && tickCount % 10 == 0)
                setDeltaMovement(
                    getDeltaMovement()
                        .add(((random.nextDouble() - .5) * .4), .3, ((random.nextDouble() - .5) * .4))
                );
            return;
        }
        // Gravity is off in water and during a breach, so vertical motion comes only from think.
        setNoGravity(true);

        var want = think(level);
        // Approach velocity instead of snapping; breach commits harder so the
        // launch is crisp and cruise drifts lazily.
        var blend = mode() == BREACH ? .35 : .12;
        // Example: at rest wanting (0, 0, .3), the first tick moves .036; a breach at .35 would
        // move .105.
        var v = getDeltaMovement().lerp(want, blend);
        setDeltaMovement(v);
        // Below a speed of .01 the facing is left as it is, so tiny vectors don't swing the head
        // about.
        if (v.lengthSqr() > 1e-4) {
            // atan2 gives the math angle from +X; subtracting 90 gives Minecraft yaw, where 0
            // faces +Z. Yaw turns at most 12 degrees per tick.
            var yaw = ((float) (Mth.atan2(v.z, v.x) * Mth.RAD_TO_DEG)) - 90.;
            setYRot(Mth.approachDegrees(getYRot(), (float) yaw, 12.f));
            yBodyRot = getYRot();
            yHeadRot = getYRot();
            // Minecraft pitch is negative when looking up, so a rising velocity tilts the nose
            // upward.
            setXRot((float) -(Mth.atan2(v.y, v.horizontalDistance()) * Mth.RAD_TO_DEG));
        }
    }

    /**
     * Checks run in a fixed order: drop an invalid target, breach, hunt, boat orbit, cruise. A
     * breach in progress ignores the target until its arc ends.
     */
    private Vec3 think(ServerLevel level) {
        // Drop the target when it is dead, more than 32 blocks away, or a
        // creative or spectator player.
        var target = getTarget();
        if (
            target != null
                && (
                    !target.isAlive()
                        || target.distanceToSqr(this) > 32 * 32
                        || target instanceof Player p && (p.isCreative() || p.isSpectator())
                )
        ) {
            setTarget(null);
            target = null;
        }

        // A finished breach hands off to circling (or cruising with no boat).
        if (mode() == BREACH) {
            var arc = modeTicks / 40.;
            // Once the arc is done, the new mode is set and this same tick carries on into the
            // hunt, boat or cruise logic below.
            if (arc >= 1.) mode(boat != null ? CIRCLE : CRUISE);
            else {
                var fwd = Vec3.directionFromRotation(0, getYRot());
                // Vertical speed follows a cosine from +.55 to -.55 over the arc; at modeTicks 10,
                // arc .25 gives about .39 upward.
                var vy = .55 * Math.cos(arc * Math.PI);
                // Tick 12 falls on the rising half of the arc and tick 30 on the falling half.
                if (modeTicks == 12 || modeTicks == 30) {
                    level.sendParticles(ParticleTypes.SPLASH, getX(), getY() + .5, getZ(), 30, .6, .2, .6, .2);
                    playSound(SoundEvents.DOLPHIN_SPLASH, 1.5f, .6f);
                }
                // The forward vector comes from yaw alone, giving a steady .35 horizontal push
                // plus the arc's vertical speed.
                return fwd.scale(.35).add(0, vy, 0);
            }
        }

        // Hunt: chase the target and bite when in range.
        if (target != null) {
            mode(HUNT);
            // 6.5 is a squared distance between positions, about 2.55 blocks.
            if (distanceToSqr(target) < 6.5 && biteCooldown == 0) {
                doHurtTarget(level, target);
                biteCooldown = 30;
            }
            // Heads for the target's eyes at .42, faster than the caps used for circling (.3) and
            // cruising (.2).
            var dir = target.getEyePosition().subtract(position()).normalize();
            return dir.scale(.42);
        }

        // Re-pick the nearest boat once a second, or when the current one is gone.
        if (tickCount % 20 == 0 || boat != null && !boat.isAlive()) boat = level
            .getEntitiesOfClass(AbstractBoat.class, getBoundingBox().inflate(24.), Entity::isAlive)
            .stream()
            .min((a, b) -> Double.compare(a.distanceToSqr(this), b.distanceToSqr(this)))
            .orElse(null);

        var surface = surfaceY(level);

        if (boat != null) {
            // Coming from cruise or hunt, the orbit starts at the current bearing from the boat so
            // there is no jump; a serpent 10 blocks away gets radius 7.
            if (mode() != CIRCLE && mode() != DIVE) {
                mode(CIRCLE);
                angle = Math.atan2(getZ() - boat.getZ(), getX() - boat.getX());
                radius = Mth.clamp(Math.sqrt(boat.distanceToSqr(this)), 5., 7.);
                playSound(CosyCreatures.SERPENT_CALL, 1.5f, 1.f);
            }
            // A dive lasts just over 80 ticks.
            if (mode() == DIVE && modeTicks > 80) mode(CIRCLE);
            if (mode() == CIRCLE) {
                // After it fires, the wait is reset to 160–319 ticks, and a coin flip picks a
                // breach or a dive.
                if (--nextTrick <= 0) {
                    nextTrick = 160 + random.nextInt(160);
                    if (random.nextBoolean()) {
                        breach();
                        // The breach returns a forward push at once; the arc starts on the next
                        // tick.
                        return Vec3.directionFromRotation(0, getYRot()).scale(.35);
                    }
                    mode(DIVE);
                }
            }
            angle += .22 / radius;
            // Circles 1.6 below the boat or dives 7 below it, but stays at least 1.2 above the
            // floor measured in the serpent's own column.
            var y = mode() == DIVE ? boat.getY() - 7. : boat.getY() - 1.6;
            var to = new Vec3(
                boat.getX() + Math.cos(angle) * radius,
                Math.max(y, floorY(level) + 1.2),
                boat.getZ() + Math.sin(angle) * radius
            );
            return steer(to, .3);
        }

        // Cruise: follow a wandering heading, bobbing a few blocks below the surface.
        if (mode() != CRUISE) mode(CRUISE);
        // On about 1 tick in 80, the heading shifts by up to ±.8 rad.
        if (random.nextInt(80) == 0) heading += (random.nextDouble() - .5) * 1.6;
        var ahead = position().add(Math.cos(heading) * 4, 0, Math.sin(heading) * 4);
        // If the point 4 blocks ahead isn't water, the heading turns by 108°–252°, which roughly
        // reverses it.
        if (!level.getFluidState(BlockPos.containing(ahead)).is(FluidTags.WATER))
            heading += Math.PI * (.6 + random.nextDouble() * .8);
        // Bobs 2–6 blocks below the surface with a period of about 628 ticks, kept 1.5 above the
        // floor.
        var y = Math.max(surface - 4. - Math.sin(tickCount * .01) * 2., floorY(level) + 1.5);
        return steer(new Vec3(ahead.x, y, ahead.z), .2);
    }

    /**
     * Speed is capped at the given speed but scales with distance nearby: with speed .3 the full
     * speed holds beyond 1 block, and .5 blocks away gives .15.
     */
    private Vec3 steer(Vec3 to, double speed) {
        var d = to.subtract(position());
        var len = d.length();
        if (len < 1e-3) return Vec3.ZERO;
        return d.scale(Math.min(speed, len * .3) / len);
    }

    /**
     * Scans up at most 24 blocks from the serpent's block and returns the Y of the first non-water
     * block.
     */
    private double surfaceY(ServerLevel level) {
        var p = blockPosition().mutable();
        for (var i = 0; i < 24 && level.getFluidState(p).is(FluidTags.WATER); i++) p.move(0, 1, 0);
        return p.getY();
    }

    /**
     * Scans down at most 24 blocks; +1 turns the first non-water block into the Y just above it,
     * the floor's top.
     */
    private double floorY(ServerLevel level) {
        var p = blockPosition().mutable();
        for (var i = 0; i < 24 && level.getFluidState(p).is(FluidTags.WATER); i++) p.move(0, -1, 0);
        return p.getY() + 1;
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // The bite animation is broadcast before the damage is applied, whether or not the damage
        // lands.
        if (!(target instanceof LivingEntity)) return false;
        level.broadcastEntityEvent(this, Anim.event(ACT_BITE));
        return super.doHurtTarget(level, target);
    }

    // ---- vanilla overrides ------------------------------------------------

    @Override
    public boolean isPushable() { return false; }

    /**
     * With these overrides, neither entity contact nor water currents change the velocity set in
     * aiStep.
     */
    @Override
    public void push(Entity entity) {}

    @Override
    protected void doPush(Entity entity) {}

    @Override
    public boolean canCollideWith(Entity entity) { return false; }

    @Override
    public boolean isPushedByFluid() { return false; }

    @Override
    public boolean canBreatheUnderwater() { return true; }

    @Override
    public boolean causeFallDamage(double distance, float mult, DamageSource source) { return false; }

    @Override
    public boolean removeWhenFarAway(double dist) {
        // dist is squared, so the cut-off is 128 blocks.
        return !isPersistenceRequired() && dist > 128 * 128;
    }

    @Override
    public void handleEntityEvent(byte id) {
        // anim gets the first chance at each event byte, and unhandled ones fall back to vanilla.
        if (!anim.handle(id, tickCount)) super.handleEntityEvent(id);
    }

    @Override
    public void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        // The mode, boat and timers aren't written here, so they start fresh on load.
        out.putDouble("Heading", heading);
    }

    @Override
    public void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        // A missing key gives 0, which cruises toward +X.
        heading = in.getDoubleOr("Heading", 0.);
    }

    @Override
    protected SoundEvent getAmbientSound() { return CosyCreatures.SERPENT_CALL; }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.ELDER_GUARDIAN_HURT; }

    @Override
    protected SoundEvent getDeathSound() { return SoundEvents.ELDER_GUARDIAN_DEATH; }

    /**
     * Measured in ticks.
     */
    @Override
    public int getAmbientSoundInterval() { return 800; }
}
