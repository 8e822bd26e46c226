/*
 * runs the basilisk boss on the server. aiStep counts down a synced gaze timer and draws its
 * warning particles; on the timer's last tick, resolveGaze tests every player in range with
 * gazeCatches. the same tick loop starts new gazes and tail swipes on separate cooldowns. BossKit
 * owns the boss bar and the rewards, and this class feeds it each tick, on every hit, on death,
 * and when players start or stop seeing the mob. lastGazeHits and lastGazeSpared keep the outcome
 * of the latest gaze for other code to read.
 */
package com.beldalio.cosymyth;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * a boss that stares you down. its charged gaze slows and hurts every nearby player
 * who is looking at it, unless they are behind a raised shield or carry a gazeward
 * charm. in melee range its tail swipes and knocks players back.
 */
public class Basilisk extends Monster {
    /**
     * a gaze counts down this many aiStep calls from startGaze before it lands.
     */
    public static final int GAZE_TICKS = 35;
    /**
     * GAZE_RANGE bounds starting, resolving and catching alike. LOOK_DOT is a cosine cutoff: a dot
     * above 0.6 means the player's view is within about 53 degrees of the line to the basilisk's
     * eyes.
     */
    public static final double GAZE_RANGE = 24.0, LOOK_DOT = 0.6;
    /**
     * remaining gaze ticks, synced so clients can read gaze(). 0 means no gaze is running.
     */
    private static final EntityDataAccessor<Integer> GAZE =
            SynchedEntityData.defineId(Basilisk.class, EntityDataSerializers.INT);

    /**
     * green boss bar. in RPG mode, each online hitter gets 250 xp, 30 rep and 5 marks on death.
     */
    public final BossKit kit = new BossKit(this, "basilisk", BossEvent.BossBarColor.GREEN, 250, 30, 5);
    /**
     * who the last resolved gaze hit vs spared. set in resolveGaze, cleared each
     * resolution, never synced.
     */
    public final List<ServerPlayer> lastGazeHits = new ArrayList<>();
    public final List<ServerPlayer> lastGazeSpared = new ArrayList<>();

    /**
     * ticks until the next gaze may start. it only counts down while there is a target and no gaze
     * is running, so the first gaze needs 120 such ticks after spawn.
     */
    private int gazeCd = 120;
    /**
     * ticks until the next tail swipe may start. it counts down every tick while AI is on, with or
     * without a target.
     */
    private int swipeCd = 60;

    public Basilisk(EntityType<? extends Basilisk> t, Level l) {
        super(t, l);
        xpReward = 50;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 200.0)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.ARMOR, 8.0)
                .add(Attributes.MOVEMENT_SPEED, 0.24)           // a basilisk isnt a sprinter
                .add(Attributes.FOLLOW_RANGE, 24.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        super.defineSynchedData(b);
        // registered here with 0 so reads of GAZE work and a new basilisk starts idle.
        b.define(GAZE, 0);
    }

    public int gaze() { return entityData.get(GAZE); }

    @Override
    protected void registerGoals() {
        // lower numbers win: staying afloat comes first, then chasing and biting the target, then
        // wandering and looking around.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.1, false));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 12.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this,
                Player.class, true));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // gaze, swipes and boss bar run on the server only, and a dead basilisk stops here.
        if (!(level() instanceof ServerLevel sl) || !isAlive()) return;
        kit.tick(sl);

        // g is the value before this tick's decrement, so a gaze set to 35 lands when g is 1 and
        // leaves GAZE at 0.
        int g = gaze();
        if (g > 0) {
            entityData.set(GAZE, g - 1);
            // every third tick: a glow at the eyes and a dust line toward the target,
            // so players can see the gaze coming and where it points
            LivingEntity t = getTarget();
            // with GAZE_TICKS at 35, this fires at g = 33, 30, ..., 3, eleven times per gaze.
            if (g % 3 == 0) {
                Vec3 eye = getEyePosition();
                sl.sendParticles(ParticleTypes.GLOW, eye.x, eye.y, eye.z, 2, 0.15, 0.1, 0.15, 0.0);
                if (t != null) {
                    Vec3 d = t.getEyePosition().subtract(eye);
                    // eight dust points from 1/9 to 8/9 of the way between the two eyes, leaving
                    // both ends clear. a target 9 blocks off gets one point per block.
                    for (int i = 1; i <= 8; i++) {
                        Vec3 p = eye.add(d.scale(i / 9.0));
                        sl.sendParticles(new DustParticleOptions(0xC8FF3A, 1.2f),
                                p.x, p.y, p.z, 1, 0.0, 0.0, 0.0, 0.0);
                    }
                }
            }
            if (g == 1) resolveGaze(sl);  // the gaze lands on its last tick
        }
        // checked after the countdown, so a gaze already under way still lands when AI is off, but
        // no new gaze or swipe starts.
        if (isNoAi()) return;

        LivingEntity t = getTarget();
        // short-circuit order matters here. gazeCd only counts down with a target and no running
        // gaze. if the target is out of range, gazeCd stays at or below 0, so the gaze starts on
        // the first tick the target comes within 24 blocks.
        if (t != null && g == 0 && --gazeCd <= 0 && distanceTo(t) < GAZE_RANGE) {
            // next gaze comes 140 to 199 ticks later.
            gazeCd = 140 + random.nextInt(60);
            startGaze();
        }
        // swipeCd is decremented first, so it keeps counting down without a target. the swipe
        // fires as soon as a target is within 3.5 blocks, even during a gaze.
        if (--swipeCd <= 0 && t != null && distanceTo(t) < 3.5) {
            // next swipe comes 100 to 139 ticks later.
            swipeCd = 100 + random.nextInt(40);
            tailSwipe(sl);
        }
    }

    public void startGaze() {
        // setting the timer here also restarts a gaze that is already running.
        entityData.set(GAZE, GAZE_TICKS);
        // drops the current path so the basilisk halts as the gaze begins.
        navigation.stop();
        level().playSound(null, blockPosition(), CosyMyth.BASILISK_GAZE, SoundSource.HOSTILE, 1.5f, 1.0f);
    }

    /**
     * does the gaze catch this player? needs range, line of sight, the player facing
     * the basilisk, no shield up and no gazeward charm carried
     */
    public boolean gazeCatches(ServerPlayer p) {
        // checks run cheapest first, and any failure spares the player. exempt and dead players
        // are never caught.
        if (!p.isAlive() || MythRules.exempt(p)) return false;
        if (p.distanceTo(this) > GAZE_RANGE) return false;
        if (!hasLineOfSight(p)) return false;           // every barrier is a hiding spot
        // unit vector from the player's eyes to the basilisk's eyes. dotted with the view vector,
        // it gives 1 when the player stares straight at the basilisk and 0 when looking 90 degrees
        // away.
        Vec3 to = getEyePosition().subtract(p.getEyePosition()).normalize();
        if (p.getViewVector(1f).dot(to) <= LOOK_DOT) return false;    // wasnt looking
        if (shielded(p)) return false;                   // shield up: survived
        // last check: a gazeward charm found by the inventory's contains check spares the player.
        return !p.getInventory().contains(new ItemStack(CosyMyth.GAZEWARD_CHARM));
    }

    /** an active shield (or any blocking item in use) survives the gaze */
    public static boolean shielded(Player p) {
        // isBlocking covers a raised shield. the second half also counts any item in use that
        // carries the BLOCKS_ATTACKS component.
        return p.isBlocking() || (p.isUsingItem()
                && p.getUseItem().has(DataComponents.BLOCKS_ATTACKS));
    }

    public void resolveGaze(ServerLevel sl) {
        // both lists are rebuilt on every resolution, so they only ever describe the latest gaze.
        lastGazeHits.clear();
        lastGazeSpared.clear();
        for (ServerPlayer p : sl.players()) {
            // players beyond range and spectators land in neither list. exempt or dead players
            // within range go to lastGazeSpared.
            if (p.distanceTo(this) > GAZE_RANGE || p.isSpectator()) continue;
            if (gazeCatches(p)) {
                // caught: slowness, magic damage and a burst of ash
                p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 3));
                // indirect magic damage with the basilisk as both source and attacker.
                p.hurtServer(sl, sl.damageSources().indirectMagic(this, this), 4f);
                sl.sendParticles(ParticleTypes.WHITE_ASH, p.getX(), p.getY() + 1, p.getZ(),
                        30, 0.3, 0.6, 0.3, 0.0);
                lastGazeHits.add(p);
            } else {
                lastGazeSpared.add(p);
            }
        }
    }

    private void tailSwipe(ServerLevel sl) {
        // 5 damage and a knockback to anyone within 3.5 blocks
        sl.sendParticles(ParticleTypes.SWEEP_ATTACK, getX(), getY() + 0.6, getZ(), 6, 1.5, 0.2, 1.5, 0.0);
        playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.0f, 0.6f);
        // only players are swiped, and exempt players are skipped.
        for (ServerPlayer p : sl.players()) {
            if (p.distanceTo(this) < 3.5 && !MythRules.exempt(p)) {
                p.hurtServer(sl, sl.damageSources().mobAttack(this), 5f);
                // push away from the basilisk. the unit vector's x and z are scaled by 0.9, so a
                // player due east at the same height gets 0.9 east and 0.35 up.
                Vec3 d = p.position().subtract(position()).normalize();
                p.push(d.x * 0.9, 0.35, d.z * 0.9); // +Y lifts the player off the ground
                p.needsSync = true;                 // player push() wont sync on its own
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource src, float amount) {
        // the responsible player is recorded before super runs, so the hit counts toward rewards
        // even if the damage is then refused. a null player is ignored by hitBy.
        kit.hitBy(resolvePlayerResponsibleForDamage(src));
        return super.hurtServer(level, src, amount);
    }

    @Override
    public void die(DamageSource src) {
        // BossKit's death handling runs only on the server, after vanilla death handling.
        super.die(src);
        if (level() instanceof ServerLevel sl) kit.died(sl, "Basilisk");
    }

    @Override
    public void startSeenByPlayer(ServerPlayer p) { super.startSeenByPlayer(p); kit.seen(p); }
    @Override
    public void stopSeenByPlayer(ServerPlayer p) { super.stopSeenByPlayer(p); kit.unseen(p); }

    /**
     * the boss never goes through portals, so the fight stays in its dimension.
     */
    @Override
    public boolean canUsePortal(boolean allowPassengers) { return false; }

    /**
     * one hiss sound serves for ambient, hurt and death.
     */
    @Override protected SoundEvent getAmbientSound() { return CosyMyth.BASILISK_HISS; }
    @Override protected SoundEvent getHurtSound(DamageSource s) { return CosyMyth.BASILISK_HISS; }
    @Override protected SoundEvent getDeathSound() { return CosyMyth.BASILISK_HISS; }
}
