/*
 * A fire bird that a player tames with glowstone (one chance in three per feed). It trills, takes
 * no fall damage, and when it dies it leaves a PhoenixEmber that keeps its owner and hatches a new
 * phoenix after the configured rebirth time.
 */
package com.beldalio.cosymyth;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A phoenix: tamed with glowstone, reborn from its ember. */
public class Phoenix extends TamableAnimal {

    public Phoenix(EntityType<? extends Phoenix> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 20)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FLYING_SPEED, 0.6);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        goalSelector.addGoal(2, new FollowOwnerGoal(this, 1.1, 10.0F, 3.0F));
        goalSelector.addGoal(3, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(Items.GLOWSTONE);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        InteractionResult r = feedOrSit(this, player, player.getItemInHand(hand));
        return r != null ? r : super.mobInteract(player, hand);
    }

    /**
     * Shared by the tamable myth animals: food tames a wild one with one chance in three, and the
     * owner's empty hand toggles sitting. Null when neither applies.
     */
    static InteractionResult feedOrSit(TamableAnimal a, Player player, ItemStack stack) {
        if (!a.isTame() && a.isFood(stack)) {
            if (a.level() instanceof ServerLevel server) {
                stack.consume(1, player);
                // Event 7 shows hearts, 6 the smoke of a failed tame.
                if (a.getRandom().nextInt(3) == 0) {
                    a.tame(player);
                    server.broadcastEntityEvent(a, (byte) 7);
                } else {
                    server.broadcastEntityEvent(a, (byte) 6);
                }
            }
            return InteractionResult.SUCCESS;
        }
        if (a.isTame() && a.isOwnedBy(player) && stack.isEmpty()) {
            a.setOrderedToSit(!a.isOrderedToSit());
            return InteractionResult.SUCCESS;
        }
        return null;
    }

    /** Dies into an ember that keeps the owner and hatches after phoenixRebirthSeconds. */
    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!(level() instanceof ServerLevel server)) return;
        PhoenixEmber ember = CosyMyth.PHOENIX_EMBER.create(server, EntitySpawnReason.TRIGGERED);
        if (ember == null) return;
        ember.snapTo(getX(), getY(), getZ(), getYRot(), 0);
        ember.setup(getOwnerReference(), MythConfig.get().phoenixRebirthSeconds * 20);
        server.addFreshEntity(ember);
        server.sendParticles(ParticleTypes.FLAME, getX(), getY() + 0.5, getZ(), 30, 0.3, 0.4, 0.3, 0.05);
    }

    @Override
    public boolean causeFallDamage(double distance, float mult, DamageSource source) {
        return false;
    }

    @Override
    public boolean canMate(Animal other) {
        return false;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return CosyMyth.PHOENIX_TRILL;
    }
}
