/*
 * Defines a tameable animal that swims, drifts on its back in water, slides downhill toward nearby
 * water and now and then drops a gift near its owner. Floating and sliding are synced entity
 * flags, while one-off actions such as eating or gifting are broadcast as entity events that
 * handleEntityEvent offers to the Anim helper before the superclass. The two inner goals set those
 * flags when they start and clear them when they stop, and aiStep also clears them whenever their
 * conditions lapse. Taming and sit toggling run in mobInteract on the server, and the gift
 * countdown runs in aiStep and is saved with the entity.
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
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class OtterEntity extends TamableAnimal implements Anim.Holder {

    /**
     * Action ids passed to Anim.event, whose byte result is broadcast and later handed back to
     * anim.handle on the receiving side.
     */
    public static final int ACT_GIFT = 0;
    public static final int ACT_EAT = 1;
    public static final int ACT_ROLL = 2;

    /**
     * Synced so clients can read the floating and sliding states; defaults are registered in
     * defineSynchedData.
     */
    private static final EntityDataAccessor<Boolean> FLOATING =
            SynchedEntityData.defineId(OtterEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> SLIDING =
            SynchedEntityData.defineId(OtterEntity.class, EntityDataSerializers.BOOLEAN);

    private final Anim anim = new Anim();
    /**
     * Counts down in aiStep only while tamed and not sitting; it starts at GIFT_MIN and is
     * restored from the save data.
     */
    private int giftTimer;

    // ticks between gifts: GIFT_MIN plus a random part below GIFT_SPREAD
    public static final int GIFT_MIN = 20 * 180;
    /**
     * At 20 ticks per second both are 3600 ticks, so the next gift comes after 3600 to 7199 ticks.
     */
    public static final int GIFT_SPREAD = 20 * 180;

    public OtterEntity(EntityType<? extends OtterEntity> type, Level level) {
        super(type, level);
        this.giftTimer = GIFT_MIN;
        // likes the water: treading costs nothing
        this.setPathfindingMalus(PathType.WATER, 0);
        // A malus of 0 means paths through water or along its edge cost no more than land.
        this.setPathfindingMalus(PathType.WATER_BORDER, 0);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    // shares the heron's spawn rules
    public static boolean checkSpawn(EntityType<OtterEntity> type, LevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Delegates every check to the heron's rule, passing null in place of the entity type.
        return HeronEntity.checkSpawn(null, level, reason, pos, random);
    }

    @Override
    public Anim anim() {
        return anim;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(FLOATING, false);
        builder.define(SLIDING, false);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win, so panic, breeding, tempting and following the owner all take
        // priority over the otter's own floating and sliding.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        this.goalSelector.addGoal(2, new PanicGoal(this, 1.6));
        this.goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        this.goalSelector.addGoal(4, new TemptGoal(this, 1.2, this::isFood, false));
        this.goalSelector.addGoal(5, new FollowOwnerGoal(this, 1.25, 8.0F, 2.5F));
        this.goalSelector.addGoal(6, new FollowParentGoal(this, 1.2));
        this.goalSelector.addGoal(7, new OtterEntity.BackFloatGoal());
        this.goalSelector.addGoal(8, new OtterEntity.SlideGoal());
        this.goalSelector.addGoal(9, new RandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(10, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(11, new RandomLookAroundGoal(this));
    }

    public boolean isFloating() {
        return entityData.get(FLOATING);
    }

    public void setFloating(boolean floating) {
        entityData.set(FLOATING, floating);
    }

    public boolean isSliding() {
        return entityData.get(SLIDING);
    }

    public void setSliding(boolean sliding) {
        entityData.set(SLIDING, sliding);
    }

    public boolean isFood(ItemStack stack) {
        return stack.is(ItemTags.FISHES);
    }

    @Override
    public boolean canMate(Animal partner) {
        if (!(partner instanceof OtterEntity other)) {
            return false;
        } else {
            // Both otters must be tamed, and the superclass rules (such as being in love) must
            // also pass.
            return other.isTame() && this.isTame() && super.canMate(partner);
        }
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // create may return null; the child inherits an owner and is marked tame only when this
        // parent has an owner reference.
        OtterEntity otter = CosyCreatures.OTTER.create(level, EntitySpawnReason.BREEDING);
        if (otter != null && this.getOwnerReference() != null) {
            otter.setOwnerReference(this.getOwnerReference());
            otter.setTame(true, true);
        }
        return otter;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Only an untamed adult can be tamed here; an untamed baby holding out fish falls through
        // to the next branch. On the client nothing runs, but SUCCESS is still returned.
        if (!this.isTame() && this.isFood(stack) && !this.isBaby()) {
            if (this.level() instanceof ServerLevel server) {
                // cooked salmon always tames; other fish one time in three
                boolean sure = stack.is(Items.COOKED_SALMON);
                stack.consume(1, player);

                server.broadcastEntityEvent(this, Anim.event(ACT_EAT));
                server.playSound(null, this.blockPosition(), SoundEvents.FOX_EAT, SoundSource.NEUTRAL,
                        0.8F, 1.3F);

                // nextInt(3) returns 0, 1 or 2, so any other fish tames with a chance of one in
                // three.
                if (sure || this.random.nextInt(3) == 0) {
                    this.tame(player);
                    this.navigation.stop();
                    this.setOrderedToSit(false);
                    this.setInSittingPose(false);
                    // Byte 7 is sent on success and byte 6 on failure; neither goes through the
                    // Anim ids, so they reach the superclass handler.
                    server.broadcastEntityEvent(this, (byte) 7);
                    server.playSound(null, this.blockPosition(), CosyCreatures.OTTER_CHIRP,
                            SoundSource.NEUTRAL, 0.9F, 1.2F);
                } else {
                    server.broadcastEntityEvent(this, (byte) 6);
                }
            }
            return InteractionResult.SUCCESS;
        } else if (this.isFood(stack)) {
            InteractionResult result = super.mobInteract(player, hand);
            // Feeding a tamed otter or a baby is left to the superclass; a result that consumes no
            // action is still reported as SUCCESS.
            return !result.consumesAction() ? InteractionResult.SUCCESS : result;
        } else {
            if (stack.isEmpty() && this.isTame() && this.isOwnedBy(player)) {
                if (this.level() instanceof ServerLevel server) {
                    // Toggles sitting for the owner with an empty hand, and also ends any back
                    // float and stops navigation so the otter settles in place.
                    boolean sitting = !this.isOrderedToSit();
                    this.setOrderedToSit(sitting);
                    this.setInSittingPose(sitting);
                    this.setFloating(false);
                    this.navigation.stop();
                    this.jumping = false;
                    server.playSound(null, this.blockPosition(), CosyCreatures.OTTER_CHIRP,
                            SoundSource.NEUTRAL, 0.6F, this.getVoicePitch());
                }
                return InteractionResult.SUCCESS;
            }
            return super.mobInteract(player, hand);
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();

        if (!(this.level() instanceof ServerLevel server)) {
            return;
        }
        if (this.isNoAi()) {
            return;
        }

        // floating and sliding end once their conditions no longer hold
        if (this.isFloating() && !this.isInWater()) {
            this.setFloating(false);
        }
        // isMoving combines current speed with an active path, so a slide ends when the otter
        // reaches water or comes to a stop.
        if (this.isSliding() && (this.isInWater() || !this.isMoving())) {
            this.setSliding(false);
        }

        // Because of short-circuiting, the timer decrements only when the first two conditions
        // hold. If the owner is missing or 4 or more blocks away, the gift is retried after 200
        // ticks rather than lost.
        if (this.isTame() && !this.isOrderedToSit() && --this.giftTimer <= 0) {
            LivingEntity owner = this.getOwner();
            if (owner instanceof Player player && this.distanceTo(player) < 4.0F) {
                this.bringGift(server);
            } else {
                this.giftTimer = 20 * 10;
            }
        }
    }

    private boolean isMoving() {
        // 0.0001 squared is a horizontal speed of 0.01 blocks per tick.
        return this.getDeltaMovement().horizontalDistanceSqr() > 0.0001 || !this.getNavigation().isDone();
    }

    public ItemStack bringGift(ServerLevel server) {
        // roll is 0 to 19: rolls 0 to 9 give a shell (50%), 10 to 16 give cod (35%) and 17 to 19
        // give salmon (15%).
        int roll = this.random.nextInt(20);
        Item item = roll < 10 ? CosyCreatures.RIVER_SHELL
                : roll < 17 ? Items.COD : Items.SALMON;
        ItemStack gift = new ItemStack(item);

        // A copy is dropped, so the returned stack is separate from the dropped item.
        this.spawnAtLocation(server, gift.copy(), 0.3F);
        server.broadcastEntityEvent(this, Anim.event(ACT_GIFT));
        server.sendParticles(ParticleTypes.HEART, this.getX(), this.getY() + 0.6, this.getZ(),
                2, 0.2, 0.1, 0.2, 0.0);
        this.playSound(CosyCreatures.OTTER_CHIRP, 0.8F, 1.4F);

        this.giftTimer = GIFT_MIN + this.random.nextInt(GIFT_SPREAD);
        return gift;
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Events the Anim helper claims are not passed on, and every other id goes to the
        // superclass.
        if (!anim.handle(id, this.tickCount)) {
            super.handleEntityEvent(id);
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Clearing the flag makes BackFloatGoal fail its next continue check, so a hurt otter
        // stops drifting.
        this.setFloating(false);
        return super.hurtServer(level, source, amount);
    }

    @Override
    public void travel(Vec3 deltaPos) {
        if (this.isInWater() && this.isEffectiveAi() && !this.isFloating()) {
            // Adds extra thrust of 0.04 in the input direction while swimming, but not during a
            // back float, which lets it drift.
            this.moveRelative(0.04F, deltaPos);
        }
        super.travel(deltaPos);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return CosyCreatures.OTTER_CHIRP;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.FOX_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.FOX_DEATH;
    }

    @Override
    public int getAmbientSoundInterval() {
        return 400;
    }

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("GiftTimer", this.giftTimer);
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // An old save without the key starts the countdown at GIFT_MIN.
        this.giftTimer = input.getIntOr("GiftTimer", GIFT_MIN);
    }

    // drifts on its back for a moment, like a message in a bottle
    class BackFloatGoal extends Goal {
        /**
         * Remaining drift time, set in start and counted down once per tick.
         */
        private int ticks;

        BackFloatGoal() {
            // Claims movement so lower-priority goals using it cannot run alongside it; jumping is
            // left to the float goal, which holds it whenever the water is deep.
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // The random check makes the goal start on about one check in 120 while the otter is
            // in water and not sitting.
            return OtterEntity.this.isInWater() && !OtterEntity.this.isOrderedToSit()
                    && OtterEntity.this.random.nextInt(120) == 0;
        }

        @Override
        public void start() {
            // Lasts 100 to 219 ticks unless the otter leaves the water or the floating flag is
            // cleared first.
            this.ticks = 100 + OtterEntity.this.random.nextInt(120);
            OtterEntity.this.getNavigation().stop();
            OtterEntity.this.setFloating(true);
        }

        @Override
        public boolean canContinueToUse() {
            return this.ticks > 0 && OtterEntity.this.isInWater() && OtterEntity.this.isFloating();
        }

        @Override
        public void tick() {
            this.ticks--;
            // Scales only horizontal speed by 0.8 each tick, so after 10 ticks about 11% remains
            // while vertical motion is left untouched.
            OtterEntity.this.setDeltaMovement(OtterEntity.this.getDeltaMovement().multiply(0.8, 1.0, 0.8));
        }

        @Override
        public void stop() {
            OtterEntity.this.setFloating(false);
        }
    }

    // a slide downhill, straight into the water
    class SlideGoal extends Goal {
        /**
         * Target water block chosen in canUse and used by start; null when no target was found.
         */
        private BlockPos to;
        private int ticks;

        SlideGoal() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Starts on about one check in 100, and only for a standing otter that is on land and
            // not sitting.
            if (!OtterEntity.this.onGround() || OtterEntity.this.isInWater()
                    || OtterEntity.this.isOrderedToSit()
                    || OtterEntity.this.random.nextInt(100) != 0) {
                return false;
            }
            this.to = null;
            BlockPos from = OtterEntity.this.blockPosition();
            // Scans a 15 by 15 area from 1 to 4 blocks below the otter (900 positions) and takes
            // the first water block with air above in iteration order, which is not always the
            // nearest one.
            for (BlockPos pos : BlockPos.betweenClosed(from.offset(-7, -4, -7), from.offset(7, -1, 7))) {
                if (OtterEntity.this.level().getFluidState(pos).is(FluidTags.WATER)
                        && OtterEntity.this.level().getBlockState(pos.above()).isAir()) {
                    // betweenClosed reuses one mutable position, so it must be copied before the
                    // loop moves on.
                    this.to = pos.immutable();
                    break;
                }
            }
            return this.to != null;
        }

        @Override
        public void start() {
            // Caps the slide at 100 ticks; navigation runs at 1.5 times speed toward the centre of
            // the target block.
            this.ticks = 100;
            OtterEntity.this.setSliding(true);
            OtterEntity.this.getNavigation().moveTo(this.to.getX() + 0.5, this.to.getY(), this.to.getZ() + 0.5, 1.5);
        }

        @Override
        public boolean canContinueToUse() {
            // The post-decrement passes 100 checks before the cap ends the slide. Reaching water
            // or finishing the path ends it sooner.
            return this.ticks-- > 0 && !OtterEntity.this.isInWater()
                    && !OtterEntity.this.getNavigation().isDone();
        }

        @Override
        public void stop() {
            // aiStep may already have cleared the flag; clearing it here again covers every other
            // way the goal can stop.
            OtterEntity.this.setSliding(false);
        }
    }
}
