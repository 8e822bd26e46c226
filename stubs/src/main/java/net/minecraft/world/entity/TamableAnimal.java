// Stand-in for the host's net.minecraft.world.entity.TamableAnimal: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** An animal that a player can tame, own and order to sit. */
public abstract class TamableAnimal extends Animal {
    private EntityReference<LivingEntity> owner;
    private boolean tame, orderedToSit, inSittingPose;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean isTame() { return tame; }

    /**
     * applySideEffects is ignored; in the game, true also runs the taming side effects, while here
     * only the flag changes.
     */
    public void setTame(boolean tame, boolean applySideEffects) { this.tame = tame; }

    public void tame(Player player) {
        setTame(true, true);
        // The game also fires the tame-animal advancement trigger for a server player; this stub
        // does not.
        setOwner(player);
    }

    public void setOwner(LivingEntity e) { owner = e == null ? null : EntityReference.of(e); }

    public EntityReference<LivingEntity> getOwnerReference() { return owner; }

    public void setOwnerReference(EntityReference<LivingEntity> ref) { owner = ref; }

    public LivingEntity getOwner() { return owner == null ? null : owner.getEntity(level(), LivingEntity.class); }

    public boolean isOwnedBy(LivingEntity e) { return owner != null && owner.matches(e); }

    public boolean isOrderedToSit() { return orderedToSit; }

    public void setOrderedToSit(boolean b) { orderedToSit = b; }

    public boolean isInSittingPose() { return inSittingPose; }

    public void setInSittingPose(boolean b) { inSittingPose = b; }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        EntityReference.store(owner, out, "Owner");
        out.putBoolean("Tame", tame);
        out.putBoolean("Sitting", orderedToSit);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        owner = EntityReference.read(in, "Owner");
        tame = in.getBooleanOr("Tame", owner != null);
        orderedToSit = in.getBooleanOr("Sitting", false);
        inSittingPose = orderedToSit;
    }
}
