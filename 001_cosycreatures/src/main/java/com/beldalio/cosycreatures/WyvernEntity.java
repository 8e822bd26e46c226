/*
 * Drives a flying boss mob through a server-side phase machine kept in one synced integer. Each
 * server tick aiStep drops invalid targets, updates the boss bar, advances phaseTicks and runs the
 * current phase's branch, which steers with fly and face and calls startPhase to move on.
 * startPhase is the one place that resets the phase timer, toggles gravity, plays roars and clears
 * swoop hits. While it has a target, the wyvern alternates between a swoop and a breath cone, each
 * after a wind-up. Players who damage it are recorded, and on death those still online and nearby
 * are rewarded through RpgCompat when it is active and boss mode is on.
 */
package com.beldalio.cosycreatures;

import com.beldalio.cosycreatures.rpg.RpgCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The Ember Wyvern boss.
 *
 * Phases (server-authoritative, synced to clients): PERCH → FLY (circling) → {TELE_SWOOP → SWOOP | TELE_BREATH → BREATH} → FLY …
 * Each strike is preceded by a roar wind-up (25 ticks before a swoop, 30 ticks of embers before a breath).
 */
public class WyvernEntity extends Animal implements Anim.Holder {

    // ---- phases ----
    public static final int PERCH = 0, FLY = 1, TELE_SWOOP = 2, SWOOP = 3, TELE_BREATH = 4, BREATH = 5;
    /**
     * All three are tick counts compared with phaseTicks. Breath damage lands on every fifth tick,
     * so a 40-tick breath gives eight pulses of 3 damage.
     */
    public static final int TELE_SWOOP_TICKS = 25, TELE_BREATH_TICKS = 30, BREATH_TICKS = 40;

    // ---- byte events ----
    public static final int ACT_ROAR = 0, ACT_BITE = 1;

    // ---- rpg rewards ----
    public static final int RPG_XP = 400, RPG_REP = 60, RPG_MARKS = 12;

    /**
     * The phase is synced entity data, so clients can read phase() and isFlying(); on the server
     * it is written through startPhase.
     */
    private static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.defineId(WyvernEntity.class, EntityDataSerializers.INT);

    private final Anim anim = new Anim();
    /**
     * The bar is created hidden. Players join it as they start tracking the entity, and aiStep
     * shows it only while there is a target in boss mode.
     */
    private final ServerBossEvent bar;
    /**
     * Holds the UUIDs of players who have damaged the wyvern. Repeat hits are ignored, and
     * first-hit order is kept, which is the order die pays rewards in.
     */
    private final Set<UUID> hitters = new LinkedHashSet<>();

    /** Recorded phase transitions. */
    public final List<Integer> phaseLog = new ArrayList<>();
    /** Players rewarded on death. */
    public final List<ServerPlayer> rewarded = new ArrayList<>();

    /**
     * This is null until the first server aiStep, which takes the current block position. Idle
     * flight circles it and perching returns to it.
     */
    @Nullable private BlockPos home;
    private Vec3 swoopTo = Vec3.ZERO;
    /**
     * phaseTicks counts ticks since the last startPhase. nextAttack counts down only while flying
     * with a target, starting at 60 and then reset to 50–89. idleFlight limits a targetless
     * flight, and attacks alternates the strike type.
     */
    private int phaseTicks, nextAttack = 60, idleFlight, attacks;
    /**
     * The circling angle in radians grows by 0.035 per flying tick, so one lap takes about 180
     * ticks.
     */
    private double circle;
    /**
     * Holds entity ids already hit in the current dive. It is cleared whenever SWOOP starts, so
     * each creature takes at most one bite per dive.
     */
    private final Set<Integer> swoopHit = new HashSet<>();

    public WyvernEntity(EntityType<? extends WyvernEntity> type, Level level) {
        super(type, level);
        this.bar = new ServerBossEvent(UUID.randomUUID(), bossName(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
        this.bar.setVisible(false);
    }

    private Component bossName() {
        Component n = Component.translatable("entity.cosycreatures.ember_wyvern");
        return RpgCompat.active()
                ? Component.translatable("boss.cosycreatures.world_boss", n)
                : n;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 160.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.ARMOR, 8.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.STEP_HEIGHT, 1.0)
                .add(Attributes.FLYING_SPEED, 0.4);
    }

    /** Rare overworld/nether spawn; at most one in range. */
    public static boolean checkSpawn(EntityType<WyvernEntity> type, LevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Spawn reasons that ignoresLightRequirements accepts skip every check below, including
        // the config switch.
        if (EntitySpawnReason.ignoresLightRequirements(reason)) return true;
        if (!CosyCreatures.CONFIG.bossEnabled) return false;
        BlockState below = level.getBlockState(pos.below());
        boolean nether = (level instanceof ServerLevelAccessor sl && sl.getLevel().dimension() == Level.NETHER);
        boolean rock = below.is(BlockTags.BASE_STONE_OVERWORLD) || below.is(BlockTags.BASE_STONE_NETHER)
                || below.is(BlockTags.DIRT) || below.is(Blocks.BASALT) || below.is(Blocks.COARSE_DIRT);
        // A natural spawn needs a rock or dirt floor, either the Nether or a height of at least
        // 100, and a 1-in-3 roll. It also needs no other wyvern in a 257-block cube, which is the
        // one-block box grown by 128 each way.
        return rock && (nether || pos.getY() >= 100)
                && random.nextInt(3) == 0
                && level.getEntitiesOfClass(WyvernEntity.class, new AABB(pos).inflate(128)).isEmpty();
    }

    // ---- state ----

    @Override public Anim anim() { return anim; }
    public int phase() { return this.entityData.get(PHASE); }
    public boolean isFlying() { return phase() != PERCH; }
    public boolean isBoss() { return CosyCreatures.CONFIG.bossEnabled; }

    /**
     * Every phase change restarts phaseTicks at 0 and turns gravity off for all airborne phases.
     * Because aiStep increments the timer before the switch, the first tick of a phase sees
     * phaseTicks 1.
     */
    public void startPhase(int p) {
        this.entityData.set(PHASE, p);
        this.phaseTicks = 0;
        phaseLog.add(p);
        this.setNoGravity(p != PERCH);
        if (this.level() instanceof ServerLevel server) {
            if (p == TELE_SWOOP || p == TELE_BREATH) {
                server.broadcastEntityEvent(this, Anim.event(ACT_ROAR));
                this.playSound(CosyCreatures.WYVERN_ROAR, 3f, p == TELE_SWOOP ? 1.15f : 0.9f);
            }
            if (p == BREATH) this.playSound(CosyCreatures.WYVERN_BREATH, 3f, 1.0f);
            // Clearing at the start of each dive lets the next dive hit the same creatures again.
            if (p == SWOOP) this.swoopHit.clear();
        }
    }

    // ---- goals ----

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        super.defineSynchedData(b);
        b.define(PHASE, PERCH);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Ground wandering applies only while perched; in the air, movement comes from fly.
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.7) {
            @Override public boolean canUse() { return !isFlying() && super.canUse(); }
        });
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 16f));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // Retaliation targeting runs only in boss mode, so outside it this goal never sets a
        // target.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this) {
            @Override public boolean canUse() { return isBoss() && super.canUse(); }
        });
    }

    // ---- taming: none ----

    @Override public boolean isFood(ItemStack stack) { return false; }
    @Override @Nullable public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }

    // ---- brain ----

    @Override
    public void aiStep() {
        super.aiStep();
        if (!(this.level() instanceof ServerLevel server)) return;
        // This runs every server tick, and causeFallDamage also returns false, so diving and
        // landing never cost health.
        this.resetFallDistance();
        if (home == null) home = this.blockPosition();

        LivingEntity t = this.getTarget();
        // A target is dropped when dead, beyond 64 blocks (4096 is 64 squared), or in creative or
        // spectator mode. t is cleared too, so the rest of the tick treats the wyvern as
        // targetless.
        if (t != null && (!t.isAlive() || t.distanceToSqr(this) > 4096 || (t instanceof Player p && (p.isCreative() || p.isSpectator())))) {
            this.setTarget(null);
            t = null;
        }
        // For example, 40 of 160 health shows a quarter bar; the max keeps the progress from going
        // below zero.
        bar.setProgress(Math.max(0f, this.getHealth() / this.getMaxHealth()));
        bar.setVisible(t != null && isBoss());

        // With AI disabled the wyvern is frozen and its phase never changes, but the timer and the
        // particles keep running. breathe is not called here, so no damage is dealt.
        if (this.isNoAi()) {
            this.setDeltaMovement(Vec3.ZERO);
            phaseTicks++;
            if (phase() == TELE_BREATH) embers(server);
            else if (phase() == BREATH) flames(server);
            return;
        }
        phaseTicks++;

        switch (phase()) {
            case PERCH -> {
                // The wyvern takes off once it has a target, or otherwise on a 1-in-1600 roll per
                // tick. The 0.6 upward kick lifts it clear now that gravity is off.
                if (t != null || random.nextInt(1600) == 0) {
                    idleFlight = 300 + random.nextInt(300);
                    startPhase(FLY);
                    setDeltaMovement(getDeltaMovement().add(0, 0.6, 0));
                }
            }
            case FLY -> {
                // It circles the target at radius 10, or home at radius 14. It stays at least 8
                // blocks above both the centre and the top motion-blocking block under the centre.
                Vec3 c = t != null ? t.position() : Vec3.atBottomCenterOf(home);
                circle += 0.035;
                double r = t != null ? 10 : 14;
                Vec3 to = new Vec3(c.x + Math.cos(circle) * r, Math.max(c.y + 8, groundY(server, c) + 8), c.z + Math.sin(circle) * r);
                fly(to, 0.42, 0.08);
                if (t != null) {
                    // With nextAttack at 60, the first strike comes 60 flying ticks after a target
                    // appears. Attacks 0, 2, 4 choose a swoop and 1, 3, 5 a breath.
                    if (--nextAttack <= 0) {
                        nextAttack = 50 + random.nextInt(40);
                        startPhase(attacks++ % 2 == 0 ? TELE_SWOOP : TELE_BREATH);
                    }
                } else if (phaseTicks > idleFlight) {
                    Vec3 h = Vec3.atBottomCenterOf(home);
                    fly(h.add(0, 0.5, 0), 0.3, 0.1);
                    if (onGround() || position().distanceToSqr(h) < 2.5) startPhase(PERCH);
                }
            }
            case TELE_SWOOP -> {
                // The dive point follows the target through the 25-tick wind-up and is frozen when
                // SWOOP begins.
                if (t != null) { face(t.position()); swoopTo = t.position(); }
                // Damping motion by a fifth each tick, with a slight lift, makes the wyvern hang
                // in the air while it roars.
                setDeltaMovement(getDeltaMovement().scale(0.8).add(0, 0.04, 0));
                if (phaseTicks >= TELE_SWOOP_TICKS) startPhase(SWOOP);
            }
            case SWOOP -> {
                // d runs to one block above the frozen spot and decides below when the dive has
                // arrived.
                Vec3 d = swoopTo.add(0, 1, 0).subtract(position());
                fly(swoopTo.add(0, 1, 0), 0.9, 0.3);
                for (LivingEntity e : server.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.6), e -> e != this && e.isAlive())) {
                    // Set.add returns false for ids already bitten this dive, so contact over
                    // several ticks hurts only once.
                    if (swoopHit.add(e.getId())) {
                        server.broadcastEntityEvent(this, Anim.event(ACT_BITE));
                        e.hurtServer(server, damageSources().mobAttack(this), 7f);
                        // Knockback follows 80% of the wyvern's current horizontal motion, with a
                        // fixed 0.5 lift.
                        e.push(getDeltaMovement().x * 0.8, 0.5, getDeltaMovement().z * 0.8);
                    }
                }
                // A dive ends on arrival within about 1.6 blocks, after 45 ticks, or on a wall
                // hit, then pulls up into circling.
                if (d.lengthSqr() < 2.5 || phaseTicks > 45 || horizontalCollision) {
                    setDeltaMovement(getDeltaMovement().add(0, 0.7, 0));
                    startPhase(FLY);
                }
            }
            case TELE_BREATH -> {
                if (t != null) {
                    Vec3 dir = t.position().subtract(position()).multiply(1, 0, 1);
                    // The wyvern hovers 7 blocks from the target, back along the horizontal line
                    // toward itself, and 3.5 blocks up. When it is straight above the target the
                    // horizontal direction is near zero, so a fixed +X offset is used instead.
                    Vec3 spot = t.position().subtract(dir.lengthSqr() > 0.001 ? dir.normalize().scale(7) : new Vec3(7, 0, 0)).add(0, 3.5, 0);
                    fly(spot, 0.3, 0.12);
                    face(t.position());
                } else {
                    setDeltaMovement(getDeltaMovement().scale(0.8));
                }
                // Embers show on every wind-up tick for the full 30 ticks, with or without a
                // target.
                embers(server);
                if (phaseTicks >= TELE_BREATH_TICKS) startPhase(BREATH);
            }
            case BREATH -> {
                if (t != null) face(t.position());
                setDeltaMovement(getDeltaMovement().scale(0.7));
                // Without a target the breath keeps firing along the current facing.
                breathe(server);
                if (phaseTicks >= BREATH_TICKS) startPhase(FLY);
            }
            // Any unrecognised phase value falls back to perching.
            default -> startPhase(PERCH);
        }
    }

    /** Particles from the snout during the breath wind-up. */
    private void embers(ServerLevel server) {
        Vec3 m = mouth();
        server.sendParticles(ParticleTypes.SMALL_FLAME, m.x, m.y, m.z, 2, 0.15, 0.1, 0.15, 0.01);
        server.sendParticles(ParticleTypes.SMOKE, m.x, m.y, m.z, 1, 0.1, 0.1, 0.1, 0.01);
    }

    /** Dense forward flame particles from the snout. */
    private void flames(ServerLevel server) {
        Vec3 m = mouth();
        // Each of the six particles uses count 0, so sendParticles treats the offsets as a
        // velocity. That velocity is the look direction, jittered with a Gaussian of 0.12 and
        // scaled to 0.4–1.0.
        Vec3 look = Vec3.directionFromRotation(this.getXRot(), this.getYRot());
        for (int i = 0; i < 6; i++) {
            double s = 0.4 + random.nextDouble() * 0.6;
            Vec3 v = look.add(random.nextGaussian() * 0.12, random.nextGaussian() * 0.12, random.nextGaussian() * 0.12).scale(s);
            server.sendParticles(ParticleTypes.FLAME, m.x, m.y, m.z, 0, v.x, v.y, v.z, 1.0);
        }
    }

    /** Breath cone: flames plus damage/ignite every 5 ticks. */
    private void breathe(ServerLevel server) {
        Vec3 m = mouth();
        Vec3 look = Vec3.directionFromRotation(this.getXRot(), this.getYRot());
        flames(server);
        // Flames show every tick, but damage lands only on ticks divisible by 5.
        if (phaseTicks % 5 != 0) return;
        for (LivingEntity e : server.getEntitiesOfClass(LivingEntity.class, new AABB(m, m).inflate(9), e -> e != this && e.isAlive())) {
            Vec3 to = e.getBoundingBox().getCenter().subtract(m);
            double dist = to.length();
            // A creature is hit when its box centre is within 9 blocks of the mouth and within
            // about 26 degrees of the look direction, where the cosine is above 0.9. Creative and
            // spectator players are skipped. Each hit clears the hurt cooldown, which would
            // otherwise swallow every second pulse, deals 3 damage and sets the creature burning
            // for 2 seconds.
            if (dist < 9 && dist > 0.001 && to.normalize().dot(look) > 0.9
                    && !(e instanceof Player p && (p.isCreative() || p.isSpectator()))) {
                e.invulnerableTime = 0;
                e.hurtServer(server, damageSources().mobAttack(this), 3f);
                e.igniteForSeconds(2f);
            }
        }
    }

    /**
     * The snout sits 2 blocks above the feet and 2.4 blocks along the view direction, so it moves
     * with pitch as well as yaw.
     */
    public Vec3 mouth() {
        Vec3 look = Vec3.directionFromRotation(this.getXRot(), this.getYRot());
        return this.position().add(0, 2.0, 0).add(look.scale(2.4));
    }

    /**
     * Turns the yaw toward a point by at most 15 degrees per call, keeping body and head aligned.
     * Pitch aims from about 2 blocks up and is clamped, so the wyvern looks down at most 50
     * degrees and up at most 10.
     */
    private void face(Vec3 at) {
        Vec3 d = at.subtract(position());
        // atan2 measures the angle from +X; subtracting 90 gives Minecraft yaw, where 0 faces +Z.
        float yaw = (float) (Mth.atan2(d.z, d.x) * Mth.RAD_TO_DEG) - 90f;
        this.setYRot(Mth.approachDegrees(this.getYRot(), yaw, 15f));
        this.yBodyRot = this.getYRot();
        this.yHeadRot = this.getYRot();
        this.setXRot((float) Math.clamp(-Mth.atan2(d.y - 2, d.horizontalDistance()) * Mth.RAD_TO_DEG, -10, 50));
    }

    /**
     * Blends the current motion toward a wanted velocity by the turn fraction each call. The
     * wanted speed is capped at a quarter of the distance, so the wyvern eases in: 1 block away it
     * asks for 0.25 even when speed is 0.42.
     */
    private void fly(Vec3 to, double speed, double turn) {
        Vec3 d = to.subtract(position());
        double len = d.length();
        Vec3 want = len < 0.001 ? Vec3.ZERO : d.scale(Math.min(speed, len * 0.25) / len);
        setDeltaMovement(getDeltaMovement().lerp(want, turn));
        Vec3 v = getDeltaMovement();
        // The heading changes only when the wyvern moves horizontally, so it keeps its facing
        // while hovering. Yaw turns at most 8 degrees per call, and pitch is clamped to -40..60.
        if (v.horizontalDistanceSqr() > 1e-3) {
            float yaw = (float) (Mth.atan2(v.z, v.x) * Mth.RAD_TO_DEG) - 90f;
            this.setYRot(Mth.approachDegrees(this.getYRot(), yaw, 8f));
            this.yBodyRot = this.getYRot();
            this.yHeadRot = this.getYRot();
            this.setXRot((float) Math.clamp(-Mth.atan2(v.y, v.horizontalDistance()) * Mth.RAD_TO_DEG, -40, 60));
        }
    }

    private static double groundY(ServerLevel server, Vec3 c) {
        // Gives the top of the motion-blocking column at the centre's x and z, which sets the
        // floor for the circling height.
        return server.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(c.x), Mth.floor(c.z));
    }

    // ---- combat / rewards ----

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        if (hurt && this.isAlive()) {
            // Only hits taken while still alive are recorded here; die adds the killing blow.
            if (source.getEntity() instanceof Player p) hitters.add(p.getUUID());
            // Outside boss mode there is no target, so a hit forces a 200-tick flight before the
            // wyvern heads home.
            if (!isBoss() && phase() == PERCH) { idleFlight = 200; startPhase(FLY); }
        }
        return hurt;
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!(this.level() instanceof ServerLevel server)) return;
        // The boss bar is hidden from everyone at death.
        bar.removeAllPlayers();
        rewarded.clear();
        if (source.getEntity() instanceof Player p) hitters.add(p.getUUID());
        // Rewards need RpgCompat to be active and boss mode to be on.
        if (!RpgCompat.active() || !isBoss()) return;
        for (UUID id : hitters) {
            ServerPlayer p = server.getServer().getPlayerList().getPlayer(id);
            // Each hitter must be online and within 128 blocks. Each qualifying player gets one
            // reward and drops two ember scales at the body, so three players leave six scales.
            if (p != null && p.distanceToSqr(this) < 128 * 128) {
                RpgCompat.reward(p, RPG_XP, RPG_REP, RPG_MARKS, "ember_wyvern");
                rewarded.add(p);
                server.addFreshEntity(new ItemEntity(server, getX(), getY() + 0.5, getZ(), new ItemStack(CosyCreatures.EMBER_SCALE, 2)));
            }
        }
        if (!rewarded.isEmpty()) {
            // Every rewarded player gets the same message, with the rewarded count and the marks
            // value.
            Component msg = Component.translatable("boss.cosycreatures.defeated", rewarded.size(), RPG_MARKS);
            for (ServerPlayer p : rewarded) p.sendSystemMessage(msg);
        }
    }

    /**
     * Players join and leave the bar as they start and stop tracking the entity, so the bar
     * reaches only clients that see the wyvern.
     */
    @Override public void startSeenByPlayer(ServerPlayer p) { super.startSeenByPlayer(p); bar.addPlayer(p); }
    @Override public void stopSeenByPlayer(ServerPlayer p) { super.stopSeenByPlayer(p); bar.removePlayer(p); }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Melee bites broadcast the same bite event as swoop hits before the normal attack runs.
        level.broadcastEntityEvent(this, Anim.event(ACT_BITE));
        return super.doHurtTarget(level, target);
    }

    @Override public boolean causeFallDamage(double distance, float mult, DamageSource source) { return false; }

    // ---- events / save / sound ----

    @Override
    public void handleEntityEvent(byte id) { if (!anim.handle(id, this.tickCount)) super.handleEntityEvent(id); }

    @Override
    public void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        // Only PERCH or FLY is saved, so a wyvern unloaded mid-attack resumes by circling.
        out.putInt("Phase", phase() == PERCH ? PERCH : FLY);
        if (home != null) out.putLong("Home", home.asLong());
    }

    @Override
    public void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        // Using startPhase makes gravity match the loaded phase. Its log entry is then removed, so
        // loading does not count as a transition.
        startPhase(in.getIntOr("Phase", PERCH));
        phaseLog.clear();
        // Home is restored only when it was saved; otherwise the first aiStep picks it again.
        in.getLong("Home").ifPresent(l -> home = BlockPos.of(l));
    }

    @Override protected SoundEvent getAmbientSound() { return CosyCreatures.WYVERN_ROAR; }
    @Override protected float getSoundVolume() { return 2.0f; }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.ENDER_DRAGON_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.ENDER_DRAGON_GROWL; }
    /**
     * Ambient calls reuse the attack roar sound, at a 1200-tick interval and volume 2.
     */
    @Override public int getAmbientSoundInterval() { return 1200; }
}
