/*
 * A FlyingMount that sets its own base horse attributes, a tame chance for each offered item, and
 * its call sound; the flight and taming behaviour itself comes from the parent class.
 */
package com.beldalio.cosymyth;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A flying mythic horse, tamed with golden apples or, by chance, golden carrots. */
public class WingedHorse extends FlyingMount {
    public WingedHorse(EntityType<? extends WingedHorse> type, Level level) {super(type, level);}

    public static AttributeSupplier.Builder createAttributes() {
        // Compared with the unicorn, it has more health and speed (34 and 0.32) but a weaker jump
        // (0.70).
        return AbstractHorse.createBaseHorseAttributes()
                .add(Attributes.MAX_HEALTH, 34)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.JUMP_STRENGTH, 0.70);
    }

    @Override
    public float tameChance(ItemStack offered) {
        // Either golden apple always succeeds, a golden carrot has a 0.40 chance, and any other
        // item has none.
        if (offered.is(Items.GOLDEN_APPLE) || offered.is(Items.ENCHANTED_GOLDEN_APPLE)) return 1.0F;
        if (offered.is(Items.GOLDEN_CARROT)) return 0.40F;
        return 0.0F;
    }

    @Override protected SoundEvent voice() {return CosyMyth.WINGED_HORSE_CALL;}
}
