// Stand-in for the host's net.minecraft.world.entity.animal.equine.AbstractHorse: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/** A rideable animal: tamed, saddled, then steered by the player riding it. */
public abstract class AbstractHorse extends Animal {
    private boolean tamed;
    private EntityReference<LivingEntity> owner;
    private int madTicks;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createBaseHorseAttributes() {
        // The game's horses also get a raised safe fall distance and halved fall damage; this stub
        // sets neither.
        return createAnimalAttributes().add(Attributes.JUMP_STRENGTH, 0.7).add(Attributes.MAX_HEALTH, 53)
                .add(Attributes.MOVEMENT_SPEED, 0.225).add(Attributes.STEP_HEIGHT, 1.0);
    }

    protected void randomizeAttributes(RandomSource random) {}

    public boolean isTamed() { return tamed; }

    public void setTamed(boolean t) { tamed = t; }

    public LivingEntity getOwner() { return owner == null ? null : owner.getEntity(level(), LivingEntity.class); }

    public boolean tameWithName(Player player) {
        // The game also triggers the taming advancement for a server player here; this stub does
        // not.
        owner = EntityReference.of(player);
        setTamed(true);
        if (level() instanceof ServerLevel sl) sl.broadcastEntityEvent(this, (byte) 7);
        return true;
    }

    /** Rears up and refuses the rider for a moment. */
    public void makeMad() { madTicks = 20; }

    public boolean isMad() { return madTicks > 0; }

    public boolean isSaddled() { return !getItemBySlot(EquipmentSlot.SADDLE).isEmpty(); }

    public boolean isWearingBodyArmor() { return !getItemBySlot(EquipmentSlot.BODY).isEmpty(); }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only tamed horses can be mounted here, whereas the game lets a player mount an untamed
        // horse to tame it.
        if (isTamed() && !isBaby()) {
            if (stack.is(Items.SADDLE) && !isSaddled()) {
                setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
                stack.consume(1, player);
                return InteractionResult.SUCCESS;
            }
            if (!isVehicle() && !player.isSecondaryUseActive()) {
                doPlayerRide(player);
                return InteractionResult.SUCCESS;
            }
        }
        return super.mobInteract(player, hand);
    }

    protected void doPlayerRide(Player player) {
        if (level().isClientSide()) return;
        player.setYRot(getYRot());
        player.setXRot(getXRot());
        player.startRiding(this);
    }

    @Override
    public LivingEntity getControllingPassenger() {
        return isSaddled() && getFirstPassenger() instanceof Player p ? p : null;
    }

    @Override
    public void tick() {
        super.tick();
        if (madTicks > 0) madTicks--;
    }

    /** Under a rider the horse turns with the rider and walks by the rider's input. */
    @Override
    public void travel(Vec3 input) {
        if (isAlive() && getControllingPassenger() instanceof Player p) {
            setYRot(p.getYRot());
            yBodyRot = yHeadRot = getYRot();
            setSpeed((float) getAttributeValue(Attributes.MOVEMENT_SPEED));
            // Rider jumps are not handled here, unlike the game's charged horse jump.
            super.travel(new Vec3(p.xxa * 0.5f, 0, p.zza <= 0 ? p.zza * 0.25f : p.zza));
        } else {
            super.travel(input);
        }
        for (Entity e : getPassengers()) positionRider(e);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason reason, SpawnGroupData data) {
        randomizeAttributes(level.getRandom());
        return super.finalizeSpawn(level, difficulty, reason, data);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putBoolean("Tame", tamed);
        out.putBoolean("Saddle", isSaddled());
        EntityReference.store(owner, out, "Owner");
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        tamed = in.getBooleanOr("Tame", false);
        if (in.getBooleanOr("Saddle", false)) setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        owner = EntityReference.read(in, "Owner");
    }
}
