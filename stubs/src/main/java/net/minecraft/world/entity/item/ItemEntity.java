// Stand-in for the host's net.minecraft.world.entity.item.ItemEntity: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A dropped stack that falls to the ground. */
public class ItemEntity extends Entity {
    public static final EntityType<ItemEntity> TYPE = EntityType.Builder.<ItemEntity>of((t, l) -> null, MobCategory.MISC)
            .sized(0.25f, 0.25f).build(null);
    private final ItemStack stack;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(TYPE, level);
        this.stack = stack;
        snapTo(x, y, z, 0, 0);
    }

    public ItemStack getItem() { return stack; }

    @Override
    public void tick() {
        super.tick();
        if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0, -0.04, 0));
        move(MoverType.SELF, getDeltaMovement());
        // Movement is scaled by 0.98 even on the ground, and the item keeps no age, so it never
        // despawns, unlike the game.
        setDeltaMovement(getDeltaMovement().scale(0.98));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(ValueInput in) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {}

    /**
     * Damage is always refused here. In the game, a dropped item loses health and is removed when
     * that health runs out.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    @Override
    public String toString() { return "ItemEntity[" + stack + "]"; }
}
