/*
 * A water-dwelling boss that keeps six tentacle entities around it and drifts toward the nearest
 * non-exempt player within 28 blocks. It periodically sends a tentacle at that player or their
 * vehicle, and releases an ink cloud that blinds nearby players. Each server tick, aiStep first
 * lets the boss kit update, prunes dead tentacles and spawns replacements, then runs movement and
 * the two attack countdowns unless AI is off. Damage, death and player tracking are forwarded to
 * the kit. Death and removal discard every tentacle held in the list.
 */
package com.beldalio.cosymyth;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.fish.WaterAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The kraken: a sea boss that drifts below the nearest player, lashes out with tentacles at
 * targets in water and clouds the water with ink. This class keeps its tentacles and its boss bar.
 */
public class Kraken extends WaterAnimal {

    public static final int TENTACLES = 6;

    public final BossKit kit =
            new BossKit(this, "kraken", BossEvent.BossBarColor.BLUE, 300, 40, TENTACLES);

    private final List<Tentacle> arms = new ArrayList<>();
    /**
     * Ticks until the next strike attempt. Counts down only while a target exists.
     */
    private int strikeCd = 80;
    /**
     * Ticks until the next ink cloud. Counts down only while a target exists.
     */
    private int inkCd = 200;

    public Kraken(EntityType<? extends Kraken> type, Level level) {
        super(type, level);
        this.xpReward = 60;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.5)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    public List<Tentacle> arms() {
        return arms;
    }

    public void aiStep() {
        super.aiStep();
        if (!(level() instanceof ServerLevel server) || !isAlive()) return;
        kit.tick(server);
        // Tentacles that died or were removed are dropped here and replaced by the loop below in
        // the same tick.
        arms.removeIf(a -> !a.isAlive());

        // The index passed to bind is the list size before adding, so tentacles get indices 0 to
        // 5. A failed create stops the loop, and the rest are retried next tick.
        while (arms.size() < TENTACLES) {
            Tentacle t = CosyMyth.TENTACLE.create(server, EntitySpawnReason.TRIGGERED);
            if (t == null) break;
            t.bind(this, arms.size());
            t.snapTo(getX(), getY(), getZ(), 0, 0);
            server.addFreshEntity(t);
            arms.add(t);
        }
        // With noAi it keeps its tentacles but neither moves nor attacks.
        if (isNoAi()) return;

        // In water: drift toward the nearest player, staying below them.
        setNoGravity(isInWater());
        // Exempt players are not targeted: the nearest other player within 28 blocks is.
        Player target = server.getNearestPlayer(getX(), getY(), getZ(), 28.0,
                e -> !MythRules.exempt((Player) e));
        if (target != null && isInWater()) {
            // Aims 7 blocks below the player, but never more than 0.5 above its own height. For
            // example, a kraken at y 40 and a player at y 60 give a goal height of min(53, 40.5) =
            // 40.5.
            Vec3 want = new Vec3(target.getX(), Math.min(target.getY() - 7, getY() + 0.5), target.getZ())
                    .subtract(position());
            // Steers only when more than 4 blocks from the goal. Each tick it damps velocity by
            // 10% and adds 0.02 toward the goal.
            if (want.lengthSqr() > 16) setDeltaMovement(getDeltaMovement().scale(0.9).add(want.normalize().scale(0.02)));
        }

        // Periodic tentacle strikes at a target in or just above water.
        if (target != null && --strikeCd <= 0) {
            // Resets to 70–119 ticks even when the target is out of water, so a dry target waits a
            // full cycle.
            strikeCd = 70 + random.nextInt(50);
            // Aim at the mount or boat when the player rides one.
            var at = target.getVehicle() != null ? target.getVehicle() : target;
            // Water at the target's block or the block under it counts, so a boat on the surface
            // can be struck. If no tentacle is idle, strike returns null and the attempt is lost.
            if (level().getFluidState(at.blockPosition()).is(FluidTags.WATER)
                    || level().getFluidState(at.blockPosition().below()).is(FluidTags.WATER))
                strike(server, at.position());
        }
        // Periodic ink cloud when the target is within 14 blocks.
        if (target != null && --inkCd <= 0 && target.distanceToSqr(this) < 196) {
            // Resets to 240–319 ticks.
            inkCd = 240 + random.nextInt(80);
            ink(server);
        }
    }

    /** Send the first idle tentacle to strike at {@code pos}; null if none is idle. */
    public Tentacle strike(ServerLevel server, Vec3 pos) {
        // Picks the first idle tentacle in list order; only that one is sent.
        for (Tentacle t : arms) if (t.isIdle()) { t.strike(pos); return t; }
        return null;
    }

    /** An ink cloud that blinds nearby non-exempt players; returns how many were blinded. */
    public int ink(ServerLevel server) {
        server.sendParticles(ParticleTypes.SQUID_INK,
                getX(), getY() + 1.5, getZ(), 120, 3, 1.5, 3, 0.05);
        server.playSound(null, blockPosition(), CosyMyth.KRAKEN_RUMBLE, SoundSource.HOSTILE, 1.5F, 0.7F);
        int n = 0;
        for (ServerPlayer p : server.players()) {
            // Blinds within 10 blocks (100 = 10²), narrower than the 14-block trigger range, for
            // 50 ticks at level I.
            if (p.distanceToSqr(this) < 100 && !MythRules.exempt(p)) {
                p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 50, 0));
                n++;
            }
        }
        return n;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // The responsible player, which may be null, is reported to the kit before normal damage
        // handling runs.
        kit.hitBy(resolvePlayerResponsibleForDamage(source));
        return super.hurtServer(level, source, amount);
    }

    public void die(DamageSource source) {
        super.die(source);
        if (level() instanceof ServerLevel server) {
            kit.died(server, "Kraken");
            // Server side only, after the kit has handled the death.
            arms.forEach(Entity::discard);
        }
    }

    /** The tentacles go with the body. */
    public void remove(Entity.RemovalReason reason) {
        super.remove(reason);
        // Runs for any removal reason, after the body's own removal.
        arms.forEach(Entity::discard);
    }

    public void startSeenByPlayer(ServerPlayer p) {
        super.startSeenByPlayer(p);
        kit.seen(p);
    }

    public void stopSeenByPlayer(ServerPlayer p) {
        super.stopSeenByPlayer(p);
        kit.unseen(p);
    }

    /** Never uses portals. */
    @Override public boolean canUsePortal(boolean allowPassengers) { return false; }

    protected SoundEvent getAmbientSound() { return CosyMyth.KRAKEN_RUMBLE; }
    protected SoundEvent getHurtSound(DamageSource source) { return CosyMyth.KRAKEN_RUMBLE; }
    @Override protected float getSoundVolume() { return 2.0F; }
    public int getAmbientSoundInterval() { return 200; }
}
