/*
 * A mob with no AI that never despawns and counts a timer down on each server tick; when the timer
 * reaches zero it turns into a phoenix. setup sets the owner reference and the tick count. tick
 * shows flame particles every fourth tick and calls hatch. hatch creates the phoenix, places it,
 * tames it when an owner is stored, adds it to the level and then removes the ember. The timer and
 * owner survive saving under "Rebirth" and "Owner".
 */
package com.beldalio.cosymyth;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A smouldering ember that hatches into a phoenix when its timer runs out. */
public class PhoenixEmber extends Mob {
    private EntityReference<LivingEntity> owner;
    /**
     * 1200 ticks, which is one minute at 20 ticks per second; reading a save without "Rebirth"
     * also falls back to this value.
     */
    private int timer = 20 * 60;

    public PhoenixEmber(EntityType<? extends PhoenixEmber> type, Level level) {
        super(type, level);
        setNoAi(true);
        // Keeps the ember from despawning before the countdown can finish.
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 4);
    }

    /**
     * ticks replaces the countdown as given; zero or less hatches on the next server tick, because
     * tick decrements and then tests <= 0.
     */
    public void setup(EntityReference<LivingEntity> owner, int ticks) {
        this.owner = owner;
        this.timer = ticks;
    }

    public int timer() {return timer;}

    @Override
    public void tick() {
        super.tick();
        // Clients return here, so the countdown and the hatch only run on the server.
        if (!(level() instanceof ServerLevel server)) return;
        if (tickCount % 4 == 0) {
            // One burst in four uses a lava particle instead of a small flame.
            server.sendParticles(random.nextInt(4) == 0 ? ParticleTypes.LAVA : ParticleTypes.SMALL_FLAME,
                    getX(), getY() + 0.3, getZ(), 1, 0.15, 0.1, 0.15, 0.01);
        }
        if (--timer <= 0) hatch(server);
    }

    /** Spawns a phoenix here, tamed to the stored owner if there is one, and removes the ember. */
    public Phoenix hatch(ServerLevel server) {
        Phoenix p = CosyMyth.PHOENIX.create(server, EntitySpawnReason.TRIGGERED);
        // If creation returns null, no phoenix, particles or sound appear, but the ember is still
        // discarded and null is returned, so callers must handle null.
        if (p != null) {
            p.snapTo(getX(), getY() + 0.2, getZ(), getYRot(), 0);
            if (owner != null) {
                p.setOwnerReference(owner);
                p.setTame(true, true);
            }
            server.addFreshEntity(p);
            server.sendParticles(ParticleTypes.FLAME, getX(), getY() + 0.5, getZ(), 40, 0.3, 0.5, 0.3, 0.08);
            server.playSound(null, blockPosition(), CosyMyth.PHOENIX_REBIRTH, SoundSource.NEUTRAL, 1.0F, 1.0F);
        }
        discard();
        return p;
    }

    @Override public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Only damage types that bypass invulnerability can hurt the ember; everything else is
        // ignored.
        return !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }
    @Override public boolean isPushable() {return false;}

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putInt("Rebirth", timer);
        if (owner != null) EntityReference.store(owner, out, "Owner");
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        timer = in.getIntOr("Rebirth", 20 * 60);
        owner = EntityReference.read(in, "Owner");
    }
}
