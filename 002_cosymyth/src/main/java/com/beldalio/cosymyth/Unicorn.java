/*
 * A MythHorse with its own attributes, tame chances and voice, plus a healing pulse. aiStep calls
 * healPulse on the server every 80 ticks while the unicorn is alive. healPulse checks every player
 * in the level, gives a short regeneration effect to each living non-spectator within the
 * configured radius, and shows particles when at least one was helped.
 */
package com.beldalio.cosymyth;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A mythic horse that regularly gives regeneration to players nearby. */
public class Unicorn extends MythHorse {
    /**
     * 80 ticks is 4 s at 20 ticks per second; the pulse fires whenever tickCount is a multiple of
     * this.
     */
    public static final int PULSE_TICKS = 80;

    public Unicorn(EntityType<? extends Unicorn> type, Level level) {super(type, level);}

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractHorse.createBaseHorseAttributes()
                .add(Attributes.MAX_HEALTH, 30)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.JUMP_STRENGTH, 0.80);
    }

    @Override
    public float tameChance(ItemStack offered) {
        // Returns a chance per offered item: 1.0 for either golden apple, 0.15 for sugar and 0 for
        // anything else.
        if (offered.is(Items.GOLDEN_APPLE) || offered.is(Items.ENCHANTED_GOLDEN_APPLE)) return 1.0F;
        if (offered.is(Items.SUGAR)) return 0.15F;
        return 0.0F;
    }

    @Override protected SoundEvent voice() {return CosyMyth.UNICORN_CHIME;}

    @Override
    public void aiStep() {
        super.aiStep();
        // Clients and dead unicorns skip the pulse.
        if (!(level() instanceof ServerLevel server) || !isAlive()) return;
        if (tickCount % PULSE_TICKS == 0) healPulse(server);
    }

    /** Gives regeneration to living, non-spectator players in range; returns how many were helped. */
    public int healPulse(ServerLevel server) {
        // The radius is read from config on each pulse and compared squared to avoid a square
        // root; a radius of 8 admits squared distances up to 64.
        double r = MythConfig.get().unicornHealRadius;
        int n = 0;
        for (ServerPlayer p : server.players()) {
            // Only spectators are skipped here, so creative players are healed, unlike the exempt
            // test.
            if (p.isAlive() && !p.isSpectator() && p.distanceToSqr(this) <= r * r) {
                p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 0, true, true));
                n++;
            }
        }
        if (n > 0) {
            server.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 2, getZ(), 6, 0.6, 0.3, 0.6, 0);
        }
        return n;
    }
}
