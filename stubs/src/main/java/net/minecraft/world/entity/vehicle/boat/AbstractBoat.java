// Stand-in for the host's net.minecraft.world.entity.vehicle.boat.AbstractBoat: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A boat: it floats where it is put and breaks when hit hard enough. */
public abstract class AbstractBoat extends Entity {
    private float damage;

    protected AbstractBoat(EntityType<? extends AbstractBoat> type, Level level) { super(type, level); }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        damage += amount * 10;
        if (damage > 40) discard();
        return true;
    }

    @Override
    public boolean isPushable() { return true; }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(ValueInput in) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {}
}
