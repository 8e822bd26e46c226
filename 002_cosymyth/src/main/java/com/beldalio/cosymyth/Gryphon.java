/*
 * A mount with fixed attributes. Feeding it one of seven raw meats or fish tames it with a 0.34
 * chance each time. It uses its own cry and hurt sounds.
 */
package com.beldalio.cosymyth;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** Taming gryphons: tease one with raw meat or fish. */
public class Gryphon extends FlyingMount {

    public Gryphon(EntityType<? extends Gryphon> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the horse base attributes and sets health, speed, jump and attack damage on
        // top.
        return AbstractHorse.createBaseHorseAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.JUMP_STRENGTH, 0.70)
                .add(Attributes.ATTACK_DAMAGE, 4.0);
    }

    @Override
    public float tameChance(ItemStack stack) {
        // Only the seven raw foods listed return 0.34; cooked food and every other item return 0.
        // With a random float in [0,1) compared against this, about one feeding in three succeeds.
        return (stack.is(Items.BEEF) || stack.is(Items.PORKCHOP) || stack.is(Items.MUTTON)
                || stack.is(Items.CHICKEN) || stack.is(Items.RABBIT) || stack.is(Items.COD)
                || stack.is(Items.SALMON)) ? 0.34F : 0.0F;
    }

    @Override
    protected SoundEvent voice() {
        return CosyMyth.GRYPHON_CRY;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        // Hurt sound is its own clip, separate from the cry returned by voice.
        return CosyMyth.GRYPHON_HURT;
    }
}
