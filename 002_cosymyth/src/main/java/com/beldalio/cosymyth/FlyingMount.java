/*
 * Adds rider-steered flight to a MythHorse and publishes a flight animation state to clients.
 * travel() reads the controlling player's input through the replaceable INPUT function and either
 * hands off to normal ground movement or calls flyStep. flyStep eases horizontal speed toward a
 * pitch-dependent target, sets vertical velocity from jump, sneak or glide, moves, and damps on
 * collision. tick runs the state logic only on the server and writes the result to the synced
 * FLIGHT byte, which clients read through flightState. The mount never takes fall damage, and fall
 * distance is reset for both mount and rider.
 */
package com.beldalio.cosymyth;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Shared flight behavior for the flying mounts: a synced flight state (ground / takeoff / flap /
 * glide / dive / land) and rider-steered free flight.
 */
public abstract class FlyingMount extends MythHorse {
    public static final byte GROUND = 0, TAKEOFF = 1, FLAP = 2, GLIDE = 3, DIVE = 4, LAND = 5;
    private static final EntityDataAccessor<Byte> FLIGHT = SynchedEntityData.defineId(FlyingMount.class, EntityDataSerializers.BYTE);
    /**
     * Public and reassignable; players that are not server players get empty input, so on the
     * client a rider's keys do not drive flight.
     */
    public static Function<Player, Input> INPUT = p -> p instanceof ServerPlayer sp ? sp.getLastClientInput() : Input.EMPTY;

    /**
     * Base cruise speed at a movement-speed attribute of 0.3; flyStep scales it linearly with the
     * attribute.
     */
    public static final double CRUISE = 0.62;

    /**
     * Counts consecutive airborne server ticks; reset to 0 on touching ground.
     */
    private int airTicks;
    /**
     * Ticks left to report LAND after a real landing.
     */
    private int landTicks;
    /**
     * Y position from the previous server tick, used to derive vertical motion in tick().
     */
    private double lastY;

    protected FlyingMount(EntityType<? extends FlyingMount> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(FLIGHT, GROUND);
    }

    public byte flightState() {
        return entityData.get(FLIGHT);
    }

    public void setFlightState(byte s) {
        entityData.set(FLIGHT, s);
    }

    /**
     * Water does not count as airborne, so swimming never drives flight states or unridden
     * sinking.
     */
    public boolean isAirborne() {
        return !onGround() && !isInWater();
    }

    public boolean canJump() {
        return false;
    }

    public boolean isFlyingVehicle() {
        return true;
    }

    /**
     * Returning false means the mount never takes fall damage.
     */
    public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    /**
     * A ridden mount flies while airborne or when the rider jumps; an unridden airborne mount
     * sinks slowly without fall damage.
     */
    @Override
    public void travel(Vec3 input) {
        // Flight handling needs a live mount ridden by a controlling player and not in water;
        // anything else falls through to normal travel.
        if (isAlive() && getControllingPassenger() instanceof Player p && !isInWater()) {
            Input k = INPUT.apply(p);
            // A grounded mount without jump walks normally; jumping from the ground goes to
            // flyStep, which launches it.
            if (onGround() && !k.jump()) {
                super.travel(input);
                return;
            }
            float fwd = k.forward() ? 1F : k.backward() ? -1F : 0F;
            flyStep(k.jump(), k.shift(), fwd, p.getYRot(), p.getXRot());
            return;
        }
        super.travel(input);
        // An unridden airborne mount falls no faster than 0.15 blocks per tick, and its fall
        // distance is cleared so it lands without harm.
        if (!isVehicle() && isAirborne()) {
            Vec3 v = getDeltaMovement();
            if (v.y < -0.15) setDeltaMovement(v.x, -0.15, v.z);
            resetFallDistance();
        }
    }

    /**
     * One flight tick: pitching down steepens the glide and raises the target speed, jump climbs,
     * sneak descends.
     */
    public void flyStep(boolean up, boolean down, float fwd, float yaw, float pitch) {
        Vec3 v = getDeltaMovement();
        double hs = Math.sqrt(v.x * v.x + v.z * v.z);
        // Scales with the speed attribute: 0.3 gives 0.62, and 0.45 gives 0.93.
        double cruise = CRUISE * getAttributeValue(Attributes.MOVEMENT_SPEED) / 0.3;
        double pr = pitch * Mth.DEG_TO_RAD;
        // Only downward pitch adds speed; looking 30 degrees down gives sin 0.5, so 1.25 times
        // cruise. Backward gives 15% of cruise, and no input gives 0.
        double target = fwd > 0 ? cruise * (1.0 + 0.5 * Math.max(0, Math.sin(pr))) : fwd < 0 ? cruise * 0.15 : 0;
        // Accelerates 6% and decelerates 4% of the gap per tick: from 0 toward 0.62 the first tick
        // gives 0.0372.
        hs += (target - hs) * (target > hs ? 0.06 : 0.04);

        double vy = v.y;
        // Jumping while grounded sets a fixed launch velocity of 0.75 with a louder flap.
        if (onGround() && up) {
            vy = 0.75;
            playSound(CosyMyth.WINGS_FLAP, 0.9F, 0.9F);
        } else if (up) {
            // Holding jump in the air climbs 0.09 per tick up to 0.45, flapping every 8 ticks.
            vy = Math.min(vy + 0.09, 0.45);
            if (tickCount % 8 == 0) playSound(CosyMyth.WINGS_FLAP, 0.6F, 1F + random.nextFloat() * 0.2F);
        } else if (down) {
            vy = Math.max(vy - 0.07, -1.0);
        } else {
            // Above 40% of cruise, the vertical target follows pitch, so diving sinks faster and
            // pitching up climbs; slower than that, it sinks toward -0.18. vy closes 12% of the
            // gap each tick.
            double glide = hs > cruise * 0.4 ? -Math.sin(pr) * hs * 0.9 - 0.02 : -0.18;
            vy += (glide - vy) * 0.12;
        }

        float yr = yaw * Mth.DEG_TO_RAD;
        // Heading snaps to the rider's yaw, so horizontal speed keeps no sideways drift.
        Vec3 nv = new Vec3(-Mth.sin(yr) * hs, vy, Mth.cos(yr) * hs);
        setYRot(yaw);
        yBodyRot = yaw;
        yHeadRot = yaw;
        setDeltaMovement(nv);
        move(MoverType.SELF, nv);
        // On collision the horizontal speed keeps 30% and vertical speed stops.
        if (horizontalCollision || verticalCollision) {
            Vec3 a = getDeltaMovement();
            setDeltaMovement(horizontalCollision ? a.x * 0.3 : a.x, verticalCollision ? 0 : a.y,
                    horizontalCollision ? a.z * 0.3 : a.z);
        }
        resetFallDistance();
        if (getControllingPassenger() != null) getControllingPassenger().resetFallDistance();
    }

    @Override
    public void tick() {
        super.tick();
        // Runs on both sides every tick so the rider never builds fall distance while mounted.
        if (getControllingPassenger() != null) getControllingPassenger().resetFallDistance();
        // Flight state is decided only on the server and reaches clients through the synced data.
        if (level().isClientSide() || isNoAi()) return;
        double dy = getY() - lastY;
        lastY = getY();
        byte s;
        if (!isAirborne()) {
            // Only a flight longer than 3 airborne ticks triggers LAND, which then holds for 10
            // ticks; short hops go straight to GROUND.
            if (airTicks > 3) landTicks = 10;
            airTicks = 0;
            s = landTicks > 0 ? LAND : GROUND;
            landTicks = Math.max(0, landTicks - 1);
        } else {
            airTicks++;
            Input k = getControllingPassenger() instanceof Player p ? INPUT.apply(p) : Input.EMPTY;
            // Priority order: TAKEOFF while rising in the first 11 airborne ticks, then FLAP on
            // jump or a rise above 0.08 per tick, then DIVE on sneak or a fall faster than 0.35,
            // else GLIDE.
            if (airTicks < 12 && dy > 0) s = TAKEOFF;
            else if (k.jump() || dy > 0.08) s = FLAP;
            else if (k.shift() || dy < -0.35) s = DIVE;
            else s = GLIDE;
        }
        // Writes the synced value only when the state changes.
        if (s != flightState()) setFlightState(s);
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        // Step sounds are suppressed while airborne.
        if (!isAirborne()) super.playStepSound(pos, state);
    }

    protected void flapSound() {
        // A null player argument sends the sound to every nearby player, including any rider.
        level().playSound(null, blockPosition(), CosyMyth.WINGS_FLAP, SoundSource.NEUTRAL, 0.7F, 1F);
    }
}
