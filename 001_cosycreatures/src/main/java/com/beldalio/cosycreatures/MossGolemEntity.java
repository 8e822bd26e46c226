/*
 * Implements a tamable golem mob whose server-side aiStep drives most of its state. Each tick it
 * counts down happyTicks and recomputes the synced bloom flag; every tenth tick it checks the
 * nearest player to advance the near and alone counters, which flip the synced dormant flag
 * through wake and setDormant. The dormant flag then gates the melee and stroll goals, travel,
 * pushing and the ambient sound. mobInteract feeds treats into friendship until taming, heals once
 * tamed, and toggles sitting on an empty-hand click. Animation cues go out as entity events built
 * by Anim.event and come back in handleEntityEvent.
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
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Moss Golem — a sturdy, slow beast that falls dormant when left alone and
 * wakes when hurt, when it gets a target, or when a player stays close to it
 * for a while. Fed bone meal or small flowers it befriends the feeder and, once
 * tamed, blooms while healthy and at peace.
 */
public class MossGolemEntity extends TamableAnimal implements Anim.Holder {
    /**
     * Action ids passed to Anim.event for the slam, wake and eat cues; FRIEND has the same value
     * as the friendship total mobInteract compares against.
     */
    public static final int ACT_SLAM = 0, ACT_WAKE = 1, ACT_EAT = 2;
    public static final int FRIEND = 6;

    /**
     * Synced to clients and also written to the save data, unlike BLOOM, which aiStep recomputes
     * every tick.
     */
    private static final EntityDataAccessor<Boolean> DORMANT =
            SynchedEntityData.defineId(MossGolemEntity.class, EntityDataSerializers.BOOLEAN);
    /** Drives the bloom: true while happy or tamed and healthy, and without a target. */
    private static final EntityDataAccessor<Boolean> BLOOM =
            SynchedEntityData.defineId(MossGolemEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Fed on each side that receives an entity event, keyed by tickCount in handleEntityEvent.
     */
    private final Anim anim = new Anim();
    /**
     * Points earned from treats before taming; saved and loaded, and left unchanged once the golem
     * is tame.
     */
    private int friendship;
    /**
     * Tick counters that aiStep raises by 10 on each check every 10 ticks; they are not saved, so
     * they restart at zero after a load.
     */
    private int near, alone;
    // Eating a treat briefly blooms him even if he is not tamed.
    private int happyTicks;

    public MossGolemEntity(EntityType<? extends MossGolemEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 60.0)
                .add(Attributes.MOVEMENT_SPEED, 0.20)
                .add(Attributes.ATTACK_DAMAGE, 9.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 20.0)
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    /** Spawns on moss, clay, stone or dirt-like ground out of sight of the sky, away from any keeper area. */
    public static boolean checkSpawn(EntityType<MossGolemEntity> type, LevelAccessor level,
                                     EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // The ground test looks at the block under the spawn position, not the position itself.
        BlockState below = level.getBlockState(pos.below());
        boolean ground = below.is(Blocks.MOSS_BLOCK) || below.is(Blocks.CLAY)
                || below.is(BlockTags.BASE_STONE_OVERWORLD) || below.is(Blocks.ROOTED_DIRT)
                || below.is(BlockTags.DIRT) || below.is(BlockTags.ANIMALS_SPAWNABLE_ON);
        // Spawn reasons that ignore light requirements skip the sky check, but the keeper-area
        // check always applies.
        return ground && (EntitySpawnReason.ignoresLightRequirements(reason) || !level.canSeeSky(pos))
                && !KeeperCompat.inKeeperArea(level, pos);
    }

    @Override public Anim anim() { return anim; }
    public boolean isDormant() { return entityData.get(DORMANT); }
    public boolean isBlooming() { return entityData.get(BLOOM); }
    public int friendship() { return friendship; }

    /**
     * Stopping navigation keeps a golem that falls asleep from finishing its current path.
     */
    public void setDormant(boolean on) {
        entityData.set(DORMANT, on);
        if (on) getNavigation().stop();
    }

    public void setBlooming(boolean on) { entityData.set(BLOOM, on); }

    /**
     * Both flags start false, so a fresh golem is awake and not blooming until aiStep decides
     * otherwise.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DORMANT, false);
        builder.define(BLOOM, false);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        // The boolean asks the goal to keep chasing a target it cannot see; the override keeps a
        // dormant golem from starting an attack.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.15, true) {
            @Override
            public boolean canUse() {
                return !MossGolemEntity.this.isDormant() && super.canUse();
            }
        });
        // Starts following when the owner is more than 9 blocks away and stops within 3.5.
        goalSelector.addGoal(3, new FollowOwnerGoal(this, 1.1, 9.0F, 3.5F));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.6) {
            @Override
            public boolean canUse() {
                return !MossGolemEntity.this.isDormant() && super.canUse();
            }
        });
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        targetSelector.addGoal(3, new HurtByTargetGoal(this));
        // Checks roughly every 10 ticks, needs line of sight but not a reachable path, and only
        // picks monsters whose own target is this golem's owner, so an untamed golem never uses
        // it.
        targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(
                this, Monster.class, 10, true, false,
                (t, l) -> isTame() && getOwner() != null && t instanceof Monster m && m.getTarget() == getOwner()));
    }

    /**
     * Refuses the owner and any tamable animal owned by the same owner; a wolf tamed by someone
     * else still passes.
     */
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
        return target != owner && !(target instanceof TamableAnimal t && t.isOwnedBy(owner));
    }

    /**
     * Only a tame golem refuses its owner; an untamed one falls straight through to the default
     * check.
     */
    @Override
    public boolean canAttack(LivingEntity target) {
        return (!isTame() || !isOwnedBy(target)) && super.canAttack(target);
    }

    /**
     * A flower counts if its block item's default state is in the small-flowers tag.
     */
    public static boolean isTreat(ItemStack stack) {
        return stack.is(Items.BONE_MEAL)
                || (stack.getItem() instanceof BlockItem b
                && b.getBlock().defaultBlockState().is(BlockTags.SMALL_FLOWERS));
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return false; // treats are handled in mobInteract
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null; // golems don't breed
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isTreat(stack)) {
            // The client reports success at once; only the server consumes the item and changes
            // state.
            if (!(level() instanceof ServerLevel server)) return InteractionResult.SUCCESS;
            // Any treat that is not bone meal reached here through the flower branch of isTreat.
            boolean flower = !stack.is(Items.BONE_MEAL);
            stack.consume(1, player);
            // Feeding always wakes a dormant golem and also resets the alone counter.
            wake();
            server.broadcastEntityEvent(this, Anim.event(ACT_EAT));
            server.playSound(null, blockPosition(), CosyCreatures.GOLEM_RUMBLE, SoundSource.NEUTRAL, 0.7F, 1.4F);
            happyTicks = 2400;
            if (!isTame()) {
                // Flowers mean more to him than powder — a couple of bites' worth.
                friendship += flower ? 2 : 1;
                if (friendship >= FRIEND) {
                    tame(player);
                    navigation.stop();
                    setTarget(null);
                    server.broadcastEntityEvent(this, (byte) 7); // heart particles
                    playSound(CosyCreatures.GOLEM_RUMBLE, 1.0F, 1.2F);
                } else {
                    server.broadcastEntityEvent(this, (byte) 6); // not tamed yet
                }
            } else {
                // Each treat restores 6 health once tame, up to the max-health cap.
                heal(6.0F);
                server.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 2.2, getZ(), 8, 0.6, 0.4, 0.6, 0.0);
            }
            return InteractionResult.SUCCESS;
        }
        // Only the owner with an empty hand toggles sitting; the client returns success without
        // changing anything.
        if (stack.isEmpty() && isTame() && isOwnedBy(player)) {
            if (level() instanceof ServerLevel) {
                boolean sit = !isOrderedToSit();
                setOrderedToSit(sit);
                setInSittingPose(sit);
                navigation.stop();
                playSound(CosyCreatures.GOLEM_RUMBLE, 0.6F, 1.0F);
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    private void wake() {
        if (isDormant()) {
            setDormant(false);
            level().broadcastEntityEvent(this, Anim.event(ACT_WAKE));
            playSound(CosyCreatures.GOLEM_RUMBLE, 1.0F, 0.8F);
        }
        // Cleared even when already awake, so any feeding or hit restarts the 400-tick countdown
        // to dormancy.
        alone = 0;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Dormancy and bloom are decided on the server only and reach clients through the synced
        // data.
        if (!(level() instanceof ServerLevel server) || isNoAi()) return;
        if (happyTicks > 0) happyTicks--;
        // Health must be strictly above half; with 60 max health, 31 blooms and 30 does not, and
        // any target stops the bloom.
        boolean bloom = getTarget() == null
                && (happyTicks > 0 || (isTame() && getHealth() > getMaxHealth() * 0.5F));
        // Writing only on change avoids marking the synced value dirty every tick.
        if (bloom != isBlooming()) setBlooming(bloom);
        // Everything below runs once per 10 ticks, which is why both counters step by 10.
        if (tickCount % 10 != 0) return;
        Player p = server.getNearestPlayer(this, 8.0);
        boolean someone = p != null && !p.isSpectator() && !p.isCreative();
        if (isDormant()) {
            // Any check without a counted player within 6 blocks resets near, so six checks in a
            // row, about 3 seconds, are needed to reach 60.
            near = someone && distanceTo(p) < 6.0F ? near + 10 : 0;
            if (near >= 60 || getTarget() != null || getLastHurtByMob() != null) wake();
        } else if (!isTame() && getTarget() == null) {
            alone = someone ? 0 : alone + 10;
            // After 400 counted ticks without a nearby player, about 20 seconds, the golem sleeps,
            // but only while standing on the ground.
            if (alone >= 400 && onGround()) setDormant(true);
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // The slam cue is sent before the hit is resolved, so it plays even when the attack fails.
        level.broadcastEntityEvent(this, Anim.event(ACT_SLAM));
        boolean hit = super.doHurtTarget(level, target);
        if (hit) {
            // A successful hit pops the target upward with no sideways push.
            target.push(0.0, 0.45, 0.0);
            playSound(SoundEvents.IRON_GOLEM_ATTACK, 1.0F, 0.7F);
        }
        return hit;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Only damage that actually lands wakes the golem, and aiStep also wakes it through
        // getLastHurtByMob.
        boolean hurt = super.hurtServer(level, source, amount);
        if (hurt) wake();
        return hurt;
    }

    @Override
    public void travel(Vec3 input) {
        // A dormant golem gets zero movement input, so it stays put even if a goal still issues
        // moves.
        super.travel(isDormant() ? Vec3.ZERO : input);
    }

    @Override
    public boolean isPushable() {
        return !isDormant() && super.isPushable();
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Events that anim consumes stop here; the rest, such as the taming events 6 and 7, go to
        // the default handler.
        if (!anim.handle(id, tickCount)) super.handleEntityEvent(id);
    }

    @Override
    public boolean causeFallDamage(double distance, float mult, DamageSource source) {
        // Returning false means the golem never takes fall damage.
        return false;
    }

    @Override
    public void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putInt("Friendship", friendship);
        out.putBoolean("Dormant", isDormant());
    }

    @Override
    public void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        friendship = in.getIntOr("Friendship", 0);
        // Going through setDormant also stops any navigation when a dormant golem is loaded.
        setDormant(in.getBooleanOr("Dormant", false));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // A null sound keeps a sleeping golem silent.
        return isDormant() ? null : CosyCreatures.GOLEM_RUMBLE;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.IRON_GOLEM_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.IRON_GOLEM_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(SoundEvents.IRON_GOLEM_STEP, 0.8F, 0.7F);
    }

    @Override
    public int getAmbientSoundInterval() {
        // One ambient rumble chance roughly every 600 ticks, about 30 seconds.
        return 600;
    }
}
