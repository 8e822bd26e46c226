/*
 * Models a gravity-free flying entity that steers itself without pathfinding. aiStep re-runs
 * decide every 10 ticks, and in between eases its velocity toward either a fixed goal point or an
 * orbit around an anchor. decide works through its choices in order: a player within 10 blocks
 * holding a light item, then standing in block light of 13 or more, then a brighter cell two
 * blocks away, then a random hover spot above the ground. The synced AT_LIGHT flag tells clients
 * when the moth is anchored, and non-persistent moths in daylight under open sky are discarded at
 * random.
 */
package com.beldalio.cosycreatures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Lantern Moth — a tiny hovering moth drawn to block light. It circles bright spots and players
 * holding a light source, sidles toward brighter cells in dim light, and otherwise hovers a few
 * blocks above the ground.
 *
 * Unclaimed moths may vanish in daylight under open sky.
 */
public class LanternMothEntity extends Animal implements Anim.Holder {
    /**
     * Synced to clients; decide sets it true in the held-light and bright-spot branches and false
     * whenever it drops the anchor.
     */
    private static final EntityDataAccessor<Boolean> AT_LIGHT = SynchedEntityData.defineId(LanternMothEntity.class, EntityDataSerializers.BOOLEAN);

    private final Anim anim = new Anim();

    /**
     * goal is null until decide first picks one, and an anchor, while set, overrides it for
     * steering.
     */
    private Vec3 goal;          // current hover target
    private Vec3 anchor;        // gathered light it circles; null when free-hovering
    /**
     * Starts at 0, so the first server aiStep decides immediately.
     */
    private int think;          // ticks until the next brain decision

    public LanternMothEntity(EntityType<? extends LanternMothEntity> type, Level level) {
        super(type, level);
        // Gravity never applies, so all vertical motion comes from the steering in aiStep.
        this.setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 2.0)
                .add(Attributes.MOVEMENT_SPEED, 0.2)
                .add(Attributes.FLYING_SPEED, 0.2);
    }

    /** Spawns at night under open sky, above spawnable ground or flowers. */
    public static boolean checkSpawn(EntityType<LanternMothEntity> type, LevelAccessor level, EntitySpawnReason reason,
                                     BlockPos pos, RandomSource random) {
        // Spawns that ignore light requirements skip every other check too, including ground, sky
        // and protected area.
        if (EntitySpawnReason.ignoresLightRequirements(reason)) {
            return true;
        }
        BlockState ground = level.getBlockState(pos.below());
        // Any accessor that is not a ServerLevelAccessor counts as "not night", so the spawn
        // fails.
        boolean night = level instanceof ServerLevelAccessor s && s.getLevel().isDarkOutside();
        return night
                && (ground.is(BlockTags.ANIMALS_SPAWNABLE_ON) || ground.is(BlockTags.FLOWERS))
                && level.canSeeSky(pos)
                && !KeeperCompat.inKeeperArea(level, pos);
    }

    @Override
    public Anim anim() {
        return anim;
    }

    /** True while it's hovering over a gathered/held light source. */
    public boolean atLight() {
        return entityData.get(AT_LIGHT);
    }

    /** The gathered-light position it circles while lingering, or null when free-hovering. */
    public @Nullable Vec3 anchor() {
        return anchor;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        super.defineSynchedData(b);
        b.define(AT_LIGHT, false);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return false;
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!(level() instanceof ServerLevel server)) {
            return;
        }
        if (isNoAi()) {
            setDeltaMovement(Vec3.ZERO);
            return;
        }
        // There is no gravity, but drifting downward would still build up fall distance, so it is
        // reset every tick.
        this.resetFallDistance();

        // Re-assess the light landscape periodically, not every tick.
        if (--think <= 0) {
            think = 10;
            decide(server);
        }

        // A soft steering target; around an anchor the moth circles and bobs instead of holding still.
        Vec3 to = goal;
        if (anchor != null) {
            // Orbits the anchor at radius 1.3, one loop in about 70 ticks (2π / 0.09), bobbing
            // between 0.1 and 0.7 above it on a slower wave.
            double a = this.tickCount * 0.09;
            to = anchor.add(Math.cos(a) * 1.3, 0.4 + 0.3 * Math.sin(a * 0.7), Math.sin(a) * 1.3);
        }
        if (to != null) {
            Vec3 d = to.subtract(position());
            double len = d.length();
            // Speed toward the target is a quarter of the distance, capped at 0.16 per tick, and
            // zero within 0.05 so the moth doesn't jitter. For example, 0.4 away gives 0.1 and 2
            // away gives 0.16.
            Vec3 want = len < 0.05 ? Vec3.ZERO : d.scale(Math.min(0.16, len * 0.25) / len);
            // Moves 20% of the way toward that velocity each tick, so turns are smooth.
            setDeltaMovement(getDeltaMovement().lerp(want, 0.2));
        }

        Vec3 v = getDeltaMovement();
        // Turns only while moving horizontally, so a stopped or purely vertical moth keeps its
        // last facing.
        if (v.horizontalDistanceSqr() > 1.0e-4) {
            float yaw = (float) (Mth.atan2(v.z, v.x) * Mth.RAD_TO_DEG) - 90f;
            this.setYRot(yaw);
            this.yBodyRot = yaw;
            this.yHeadRot = yaw;
        }

        // In daylight under open sky, moths that aren't persistent slowly disappear.
        if (!isPersistenceRequired() && server.isBrightOutside() && server.canSeeSky(blockPosition())
                && random.nextInt(400) == 0) {
            // Each qualifying tick has a 1-in-400 chance of removing the moth.
            this.discard();
        }
    }

    private void decide(ServerLevel server) {
        BlockPos here = blockPosition();
        // Only block light is read, so daylight does not attract it.
        int light = server.getBrightness(LightLayer.BLOCK, here);

        // Held light outranks everything: the moth drifts to over the head of anyone holding a light.
        Player p = server.getNearestPlayer(this, 10d);
        if (p != null && !p.isSpectator()
                && (holdsLight(p.getMainHandItem()) || holdsLight(p.getOffhandItem()))) {
            // The anchor sits 0.6 above the player's eyes and is refreshed at each decision as the
            // player moves; spectators are skipped, but creative players are not.
            this.anchor = p.getEyePosition().add(0, 0.6, 0);
            this.entityData.set(AT_LIGHT, true);
            return;
        }

        if (light >= 13) {   // bright enough to read by: it has found its lamp
            // Re-anchors only when there is no anchor or the moth is more than 3 blocks (9
            // squared) from it, so it keeps circling one spot instead of picking a new one at each
            // decision.
            if (anchor == null || anchor.distanceToSqr(position()) > 9) {
                this.anchor = brightest(server, here, 1);
            }
            this.entityData.set(AT_LIGHT, true);
            return;
        }
        // Below light 13 the orbit ends, and steering falls back to goal.
        this.anchor = null;
        this.entityData.set(AT_LIGHT, false);

        if (light > 0) {
            // Dim pool: sidle a couple of blocks toward a brighter cell.
            BlockPos best = here;
            int bestL = light;
            // Checks the six cells two blocks away along each axis, up and down included, and
            // keeps the brightest one that is strictly brighter than here and has no collision
            // shape.
            for (Direction dir : Direction.values()) {
                BlockPos q = here.relative(dir, 2);
                int l = server.getBrightness(LightLayer.BLOCK, q);
                if (l > bestL && server.getBlockState(q).getCollisionShape(server, q).isEmpty()) {
                    bestL = l;
                    best = q;
                }
            }
            // A reference comparison works because best is only ever reassigned to a different
            // BlockPos, which happens exactly when a brighter cell was found.
            if (best != here) {
                this.goal = Vec3.atCenterOf(best);
                return;
            }
        }

        // Otherwise: hover at a random spot a few blocks above the ground. Repick for variety.
        if (goal == null || goal.distanceToSqr(position()) < 1.5 || random.nextInt(8) == 0) {
            // Gaussian offsets with a standard deviation of 4 blocks; the height is 2 to 5 blocks
            // above the motion-blocking surface in that column.
            double x = getX() + random.nextGaussian() * 4;
            double z = getZ() + random.nextGaussian() * 4;
            int ground = server.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(x), Mth.floor(z));
            this.goal = new Vec3(x, ground + 2 + random.nextDouble() * 3, z);
        }
    }

    /** The brightest integer position within {@code r} blocks — on ties the first found wins. */
    private static Vec3 brightest(ServerLevel server, BlockPos c, int r) {
        BlockPos best = c;
        int bestL = -1;
        for (BlockPos q : BlockPos.betweenClosed(c.offset(-r, -r, -r), c.offset(r, r, r))) {
            int l = server.getBrightness(LightLayer.BLOCK, q);
            if (l > bestL) {
                bestL = l;
                // immutable is needed because betweenClosed reuses one mutable position across
                // iterations.
                best = q.immutable();
            }
        }
        return Vec3.atCenterOf(best);
    }

    /** Items worth hovering over: anything that visibly burns (torches, lanterns, the soul set) or shines. */
    public static boolean holdsLight(ItemStack s) {
        return s.is(Items.TORCH) || s.is(Items.LANTERN) || s.is(Items.SOUL_LANTERN)
                || s.is(Items.SOUL_TORCH) || s.is(Items.GLOWSTONE) || s.is(Items.SHROOMLIGHT)
                || s.is(Items.SEA_LANTERN);
    }

    @Override
    public boolean isPushable() {
        // Not pushable, and with empty push overrides, so other entities neither shove it nor get
        // shoved by it.
        return false;
    }

    @Override
    public void push(Entity e) {
    }

    @Override
    protected void doPush(Entity e) {
    }

    @Override
    public boolean causeFallDamage(double distance, float mult, DamageSource source) {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double dist) {
        // Despawns at a distance unless marked persistent, the same condition as the daylight
        // removal.
        return !isPersistenceRequired();
    }

    @Override
    public boolean isIgnoringBlockTriggers() {
        // Block step triggers, such as pressure plates, ignore the moth.
        return true;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return CosyCreatures.MOTH_FLUTTER;
    }

    @Override
    public int getAmbientSoundInterval() {
        return 200;
    }

    @Override
    protected float getSoundVolume() {
        return 0.35f;
    }

    @Override
    public void handleEntityEvent(byte id) {
        if (!anim.handle(id, this.tickCount)) {
            super.handleEntityEvent(id);
        }
    }
}
