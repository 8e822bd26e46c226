/*
 * Shared behaviour for horse-like mounts. Subclasses supply only a per-food taming probability and
 * one sound used for ambient, hurt and death. On an untamed adult, an accepted food is consumed on
 * the server and tames with that probability. An untamed creature otherwise rears at an empty
 * hand, and a tamed one falls back to normal horse interaction. Breeding is off, attribute
 * randomization is skipped, body armour is limited to tamed adults, and the mounts never despawn.
 */
package com.beldalio.cosymyth;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Base class for the mythical mounts.
 *
 * A subclass supplies its voice and which foods tame it, and how likely each one is.
 * Taming happens here: feed the right food and hope. They do not breed.
 */
public abstract class MythHorse extends AbstractHorse {

    protected MythHorse(EntityType<? extends MythHorse> type, Level level) {
        super(type, level);
    }

    /** Probability in 0..1 that this food persuades the creature; 0 for anything it isn't. */
    public abstract float tameChance(ItemStack stack);

    /** Its ambient, hurt and death sound. */
    protected abstract SoundEvent voice();

    @Override
    public boolean isFood(ItemStack stack) {
        // Any item with a positive taming chance counts as food for the horse logic.
        return tameChance(stack) > 0.0F;
    }

    @Override
    protected void randomizeAttributes(RandomSource random) {
        // No random attribute rolls.
    }

    /** Body armour only fits a tamed adult. */
    @Override
    public boolean canUseSlot(EquipmentSlot slot) {
        // Other slots keep the horse rules.
        return slot == EquipmentSlot.BODY ? isAlive() && !isBaby() && isTamed() : super.canUseSlot(slot);
    }

    /** They do not breed. */
    @Override
    public boolean canMate(Animal other) {
        return false;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // Returns no offspring, in line with canMate returning false.
        return null;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        float chance = tameChance(stack);

        // Babies and tamed creatures skip this branch. A baby offered food gets PASS below, since
        // the hand is not empty.
        if (!isTamed() && !isBaby() && chance > 0) {
            if (level() instanceof ServerLevel server) {
                // Consumed before the roll, so a failed attempt still costs one item. Because
                // nextFloat lies in [0,1), a chance of 0.34 succeeds about a third of the time.
                stack.consume(1, player);
                if (random.nextFloat() < chance) {
                    tameWithName(player);
                    navigation.stop();
                    server.playSound(null, blockPosition(), voice(), SoundSource.NEUTRAL, 0.8F, 1.2F);
                } else {
                    server.broadcastEntityEvent(this, (byte) 6); // the familiar smoke of a failed tame
                }
            }
            // Returns SUCCESS on both sides, while consuming and rolling happen only on the
            // server.
            return InteractionResult.SUCCESS;
        }

        if (!isTamed()) {
            // Wild and unoffered: an empty hand makes it rear up.
            if (stack.isEmpty() && !isVehicle()) {
                makeMad();
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.PASS;
        }

        // Reached only when tamed, adult or baby.
        return super.mobInteract(player, hand); // tamed: the usual horse interaction
    }

    @Override
    protected void doPlayerRide(Player player) {
        super.doPlayerRide(player);
        // Server only, and silent when armour is 0.
        if (!level().isClientSide() && getArmorValue() > 0) {
            // Show the mount's armour value to the rider.
            player.sendOverlayMessage(Component.translatable(
                    "message.cosycreatures_myth.armour", getArmorValue()));
        }
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false; // never despawns
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return voice();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return voice();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return voice();
    }

    @Override
    public int getAmbientSoundInterval() {
        return 500;
    }
}
