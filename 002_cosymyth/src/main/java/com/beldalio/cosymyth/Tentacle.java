/*
 * One kraken arm, built as a mob with no AI, gravity or collision that is never saved. A kraken
 * links it with bind and starts an attack with strike. tick then steps through IDLE, TELEGRAPH,
 * SLAM, RETRACT and back to IDLE. The phase lives in the synced STATE byte, and the counter t is
 * reset by setState. The slam hurts and pushes players and boats within RADIUS and records the
 * players hit in lastHits. Damage to the arm goes to the kraken instead.
 */
package com.beldalio.cosymyth;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.BubbleColumnUpParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** One arm of the kraken: telegraph, strike, retract. The state is kept in synced entity data. */
public class Tentacle extends Mob {
    /**
     * Phase values stored in the synced byte, so clients see the same phase as the server.
     */
    public static final byte IDLE = 0, TELEGRAPH = 1, SLAM = 2, RETRACT = 3;
    /**
     * The telegraph lasts 30 ticks (1.5 s) and the retract lasts 24 ticks.
     */
    public static final int TELEGRAPH_TICKS = 30, RETRACT_TICKS = 24;
    /**
     * Used as the idle orbit radius, the bubble ring radius and the slam's horizontal hit radius.
     */
    public static final double RADIUS = 3.2;
    public static final float DAMAGE = 6.0F;

    private static final EntityDataAccessor<Byte> STATE = SynchedEntityData.defineId(Tentacle.class, EntityDataSerializers.BYTE);

    /**
     * Set only through bind. Since shouldBeSaved is false, reloading drops the arms rather than
     * bringing them back without an owner.
     */
    private Kraken owner;
    private int slot;
    private int t;
    /**
     * Consecutive ticks without a living owner; reset to 0 on every tick that has one.
     */
    private int orphan;
    /**
     * The target point given to strike; the telegraph, slam and retract all position from it.
     */
    private Vec3 at = Vec3.ZERO;
    // Players hit by the latest slam.
    public final List<ServerPlayer> lastHits = new ArrayList<>();

    public Tentacle(EntityType<? extends Tentacle> type, Level level) {
        super(type, level);
        setNoAi(true);
        setNoGravity(true);
        this.noPhysics = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 40).add(Attributes.KNOCKBACK_RESISTANCE, 1);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(STATE, IDLE);
    }

    public byte state() {return entityData.get(STATE);}
    /**
     * Each phase counts t from zero, so the tick tests in each case are relative to that phase's
     * start.
     */
    private void setState(byte s) {entityData.set(STATE, s); t = 0;}

    /**
     * slot picks the arm's angle in the idle circle; six slots are spaced 60 degrees apart.
     */
    void bind(Kraken k, int slot) {
        this.owner = k;
        this.slot = slot;
    }

    @Override
    public boolean shouldBeSaved() {return false;}

    @Override public boolean isPushable() {return false;}
    @Override public boolean canUsePortal(boolean allowPassengers) {return false;}

    public Kraken owner() {return owner;}
    public boolean isIdle() {return state() == IDLE;}

    /** Starts the telegraph below the given target point. */
    void strike(Vec3 where) {
        // No state check is made, so calling strike during any phase restarts the telegraph from 5
        // blocks below the target.
        this.at = where;
        setState(TELEGRAPH);
        snapTo(at.x, at.y - 5, at.z, getYRot(), 0);
        level().playSound(null, at.x, at.y, at.z, CosyMyth.KRAKEN_TELEGRAPH, SoundSource.HOSTILE, 1.4F, 1.0F);
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel server)) return;
        if (owner == null || !owner.isAlive()) {
            // orphan goes past 20 on the 21st ownerless tick, so the arm is discarded about one
            // second after losing its kraken.
            if (++orphan > 20) discard();
            return;
        }
        orphan = 0;
        // Incremented before the switch, so the first tick of a phase sees t = 1.
        t++;
        switch (state()) {
            case IDLE -> {
                // Circle below the kraken, spaced by slot and slowly turning.
                float a = slot * (Mth.TWO_PI / Kraken.TENTACLES) + owner.tickCount * 0.01F;
                // For slot 2 at owner tick 0 the angle is 2.094 rad (120 degrees). At 0.01 rad per
                // tick, a full turn takes about 628 ticks, and the arm stays 1.5 blocks below the
                // kraken.
                setPos(owner.getX() + Mth.cos(a) * RADIUS, owner.getY() - 1.5, owner.getZ() + Mth.sin(a) * RADIUS);
                setYRot(-a * Mth.RAD_TO_DEG);
            }
            // The height rises linearly from at.y - 5 at t = 0 to at.y - 1.5 at t = 30, which is
            // the height slam uses.
            case TELEGRAPH -> {
                // Rise toward the target while a ring of bubbles marks where the slam lands.
                setPos(at.x, at.y - 5 + 3.5 * (double) t / TELEGRAPH_TICKS, at.z);
                // Bubbles appear on t = 1, 4, 7 and so on, that is, every third tick.
                if (t % 3 == 1) {
                    // Sixteen points spaced pi/8 (22.5 degrees) apart make a full ring of radius
                    // RADIUS at the target.
                    for (int i = 0; i < 16; i++) {
                        double ang = i * Math.PI / 8;
                        server.sendParticles(ParticleTypes.BUBBLE_POP, at.x + Math.cos(ang) * RADIUS, at.y + 0.1, at.z + Math.sin(ang) * RADIUS, 1, 0, 0, 0, 0);
                    }
                    server.sendParticles(BubbleColumnUpParticleOptions.HALF_POP, at.x, at.y - 0.5, at.z, 12, 1.2, 0.3, 1.2, 0.1);
                }
                // slam switches to SLAM and resets t, so SLAM counts its own 6 ticks from zero.
                if (t >= TELEGRAPH_TICKS) slam(server);
            }
            case SLAM -> {
                // Held down for a few ticks, then retract.
                if (t >= 6) setState(RETRACT);
            }
            default -> { // RETRACT
                // Sinks from at.y - 1.5 to at.y - 5.5 over 24 ticks; on return to IDLE, the next
                // tick snaps the arm back into the circle.
                setPos(at.x, at.y - 1.5 - 4 * (double) t / RETRACT_TICKS, at.z);
                if (t >= RETRACT_TICKS) setState(IDLE);
            }
        }
    }

    private void slam(ServerLevel server) {
        setState(SLAM);
        setPos(at.x, at.y - 1.5, at.z);
        // Cleared first, so lastHits holds only the players hit by this slam until the next one.
        lastHits.clear();
        server.sendParticles(ParticleTypes.SPLASH, at.x, at.y + 0.3, at.z, 80, RADIUS * 0.6, 0.3, RADIUS * 0.6, 0.2);
        server.playSound(null, at.x, at.y, at.z, CosyMyth.KRAKEN_SLAM, SoundSource.HOSTILE, 1.6F, 0.9F);
        // A box 6.4 wide and 6 tall around the target; the distance test below cuts it down to a
        // vertical cylinder.
        AABB box = new AABB(at, at).inflate(RADIUS, 3, RADIUS);
        // The damage is credited to the kraken, not to the arm.
        DamageSource src = server.damageSources().mobAttack(owner);
        // Only server players and boats are collected; passing this leaves the arm itself out.
        for (Entity e : server.getEntities(this, box, e -> e instanceof ServerPlayer || e instanceof AbstractBoat)) {
            double dx = e.getX() - at.x, dz = e.getZ() - at.z;
            // dx 3, dz 1 gives 10, which is within 10.24 and so a hit; dx 3, dz 1.2 gives 10.44
            // and is skipped.
            if (dx * dx + dz * dz > RADIUS * RADIUS) continue;
            // The 0.3 floor avoids dividing by zero; an entity at the exact centre gets only the
            // upward 0.45 push.
            double len = Math.max(0.3, Math.sqrt(dx * dx + dz * dz));
            if (e instanceof ServerPlayer p) {
                if (MythRules.exempt(p)) continue; // spectators and creative players are neither hurt nor pushed
                p.hurtServer(server, src, DAMAGE);
                lastHits.add(p);
            }
            // Outward push of horizontal length 1 plus 0.45 upward; inside 0.3 of the centre the
            // horizontal part is smaller.
            e.push(dx / len * 1.0, 0.45, dz / len * 1.0);
            // Marks the entity so its new velocity is sent to clients.
            e.needsSync = true;
        }
    }

    /** Damage to an arm is passed on to the kraken at 80%. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Only damage that bypasses invulnerability hurts the arm itself. Other damage goes to a
        // living owner at 80%, for example 10 becomes 8; with no living owner the hit does nothing
        // and returns false.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return super.hurtServer(level, source, amount);
        return owner != null && owner.isAlive() && owner.hurtServer(level, source, amount * 0.8F);
    }
}
