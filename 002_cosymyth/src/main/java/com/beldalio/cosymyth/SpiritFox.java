/*
 * A nine-tailed fox that glows at night. Sweet berries tempt it and tame it (one chance in three
 * per feed). It chirps.
 */
package com.beldalio.cosymyth;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A spirit fox: its glow is on at night and off by day. */
public class SpiritFox extends TamableAnimal {
    /**
     * Synced entity data, so the glow the server sets reaches clients, where a renderer can read
     * it.
     */
    private static final EntityDataAccessor<Boolean> GLOW = SynchedEntityData.defineId(SpiritFox.class, EntityDataSerializers.BOOLEAN);

    public SpiritFox(EntityType<? extends SpiritFox> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 14)
                .add(Attributes.MOVEMENT_SPEED, 0.3);
    }

    /**
     * Calls super first so the parent's synced entries are defined, then adds GLOW, which starts
     * off.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(GLOW, false);
    }

    /**
     * Reads the synced value, so the result is valid on both server and client. A client sees a
     * change only after it is synced.
     */
    public boolean isSpiritGlow() {
        return entityData.get(GLOW);
    }

    /**
     * Lower numbers take priority. Tempting with sweet berries, at 3, comes before following the
     * owner, at 4, so a held berry draws the fox even when it is tamed. Sitting on order, at 1,
     * stops both.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        goalSelector.addGoal(3, new TemptGoal(this, 1.1, this::isFood, false));
        goalSelector.addGoal(4, new FollowOwnerGoal(this, 1.2, 10.0F, 2.5F));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.9));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    /**
     * Only the server works out the glow, calling CosyMyth.isNight every AI step. Clients receive
     * the result through entity data instead of computing it.
     */
    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide()) entityData.set(GLOW, CosyMyth.isNight(level()));
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(Items.SWEET_BERRIES);
    }

    /**
     * Uses the phoenix's shared rule. Sweet berries tame a wild fox one time in three and are used
     * up either way. The owner's empty hand toggles sitting. Any other case goes to the default
     * handling.
     */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        InteractionResult r = Phoenix.feedOrSit(this, player, player.getItemInHand(hand));
        return r != null ? r : super.mobInteract(player, hand);
    }

    /**
     * Returns null, so breeding never produces young.
     */
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null;
    }

    /**
     * CosyMyth.FOX_CHIRP is the sound played as its ambient noise.
     */
    @Override
    protected SoundEvent getAmbientSound() {
        return CosyMyth.FOX_CHIRP;
    }
}
