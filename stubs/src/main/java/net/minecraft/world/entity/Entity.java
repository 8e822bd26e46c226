// Stand-in for the host's net.minecraft.world.entity.Entity: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Position, motion with simple block collision, data, riding and saving of a world object. */
public abstract class Entity {
    private static int nextId = 1;
    private final EntityType<?> type;
    private Level level;
    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount, invulnerableTime;
    public double xo, yo, zo;
    private double x, y, z;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, noGravity, wasTouchingWater;
    public boolean horizontalCollision, verticalCollision, noPhysics, needsSync;
    public double fallDistance;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder b = new SynchedEntityData.Builder(this);
        defineSynchedData(b);
        entityData = b.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(ValueInput in);

    protected abstract void addAdditionalSaveData(ValueOutput out);

    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public RandomSource getRandom() { return random; }

    public DamageSources damageSources() { return level.damageSources(); }

    public Component getDisplayName() { return Component.translatable("entity." + type.toString().replace(':', '.')); }

    // ---- position and rotation

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setYRot(yRot);
        setXRot(xRot);
    }

    public void snapTo(Vec3 v) { snapTo(v.x, v.y, v.z, yRot, xRot); }

    public float getYRot() { return yRot; }

    public void setYRot(float r) { yRot = r; }

    public float getXRot() { return xRot; }

    public void setXRot(float r) { xRot = r; }

    public float getBbWidth() { return type.getWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    public double getEyeY() { return y + type.getEyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    /**
     * Unlike Minecraft, which interpolates the view when the partial tick is below 1, this stub
     * ignores the partial tick.
     */
    public Vec3 getViewVector(float partial) { return Vec3.directionFromRotation(getXRot(), getYRot()); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity e) { return distanceToSqr(e.x, e.y, e.z); }

    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }

    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    // ---- motion

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

    public void push(double dx, double dy, double dz) {
        deltaMovement = deltaMovement.add(dx, dy, dz);
        needsSync = true;
    }

    /** Pushes two overlapping entities apart. */
    public void push(Entity other) {
        if (isPassengerOfSameVehicle(other) || other.noPhysics || noPhysics) return;
        double dx = other.x - x, dz = other.z - z;
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        d = Math.sqrt(d);
        dx = dx / d * Math.min(1, 1 / d) * 0.05;
        dz = dz / d * Math.min(1, 1 / d) * 0.05;
        if (!isVehicle() && isPushable()) push(-dx, 0, -dz);
        if (!other.isVehicle() && other.isPushable()) other.push(dx, 0, dz);
    }

    private boolean isPassengerOfSameVehicle(Entity o) { return vehicle != null && vehicle == o.vehicle || vehicle == o || o.vehicle == this; }

    public boolean isPushable() { return false; }

    public boolean canCollideWith(Entity e) { return false; }

    public boolean isPushedByFluid() { return true; }

    public boolean onGround() { return onGround; }

    public boolean isNoGravity() { return noGravity; }

    public void setNoGravity(boolean g) { noGravity = g; }

    public boolean isInWater() { return wasTouchingWater; }

    /** How deep the entity stands in the fluid: from its feet up to the top of the fluid block it is in. */
    public double getFluidHeight(net.minecraft.tags.TagKey<?> fluid) {
        BlockPos p = BlockPos.containing(x, y, z);
        if (!level.getFluidState(p).is(fluid)) return 0;
        while (level.getFluidState(p.above()).is(fluid)) p = p.above();
        return p.getY() + 1 - y;
    }

    public void resetFallDistance() { fallDistance = 0; }

    public boolean causeFallDamage(double distance, float multiplier, DamageSource source) { return false; }

    public boolean isIgnoringBlockTriggers() { return false; }

    public boolean canUsePortal(boolean allowPassengers) { return true; }

    /** Moves by the vector, stopping at blocks that have a collision shape, one axis at a time. */
    public void move(MoverType mover, Vec3 v) {
        if (noPhysics) {
            setPos(x + v.x, y + v.y, z + v.z);
            return;
        }
        double dy = clip(getBoundingBox(), 0, v.y, 0);
        setPos(x, y + dy, z);
        double dx = clip(getBoundingBox(), v.x, 0, 0);
        if (dx != v.x && stepUp(v.x, 0)) dx = v.x;
        setPos(x + dx, y, z);
        double dz = clip(getBoundingBox(), 0, 0, v.z);
        if (dz != v.z && stepUp(0, v.z)) dz = v.z;
        setPos(x, y, z + dz);
        horizontalCollision = dx != v.x || dz != v.z;
        verticalCollision = dy != v.y;
        boolean wasOnGround = onGround;
        onGround = verticalCollision && v.y < 0;
        if (onGround) {
            if (!wasOnGround && fallDistance > 0 && level instanceof ServerLevel) {
                causeFallDamage(fallDistance, 1, damageSources().fall());
            }
            resetFallDistance();
        } else if (dy < 0) {
            fallDistance -= dy;
        }
        if (horizontalCollision) {
            deltaMovement = new Vec3(dx != v.x ? 0 : deltaMovement.x, deltaMovement.y, dz != v.z ? 0 : deltaMovement.z);
        }
        if (verticalCollision) deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
    }

    private boolean stepUp(double dx, double dz) {
        if (!onGround || maxUpStep() <= 0) return false;
        AABB raised = getBoundingBox().move(0, maxUpStep(), 0);
        if (clip(getBoundingBox(), 0, maxUpStep(), 0) < maxUpStep() || clip(raised, dx, 0, dz) != dx + dz) return false;
        double down = clip(raised.move(dx, 0, dz), 0, -maxUpStep(), 0);
        setPos(x, y + maxUpStep() + down, z);
        return true;
    }

    public float maxUpStep() { return 0; }

    private double clip(AABB box, double dx, double dy, double dz) {
        double len = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
        if (len == 0) return 0;
        int steps = (int) Math.ceil(len / 0.05);
        double done = 0;
        for (int i = 1; i <= steps; i++) {
            double t = Math.min(len, i * 0.05) / len;
            if (collides(box.move(dx * t, dy * t, dz * t))) break;
            done = t;
        }
        return (dx + dy + dz) * done;
    }

    private boolean collides(AABB b) {
        for (int i = Mth.floor(b.minX); i <= Mth.floor(b.maxX - 1e-7); i++)
            for (int j = Mth.floor(b.minY); j <= Mth.floor(b.maxY - 1e-7); j++)
                for (int k = Mth.floor(b.minZ); k <= Mth.floor(b.maxZ - 1e-7); k++) {
                    BlockPos p = new BlockPos(i, j, k);
                    BlockState s = level.getBlockState(p);
                    if (!s.getCollisionShape(level, p).isEmpty()) return true;
                }
        return false;
    }

    // ---- ticking and life

    public void tick() { baseTick(); }

    /**
     * Water is sampled at one point 0.1 above the feet, and the lava, air, portal and freezing
     * handling of Minecraft's baseTick is absent.
     */
    public void baseTick() {
        wasTouchingWater = level.getFluidState(BlockPos.containing(x, y + 0.1, z)).is(FluidTags.WATER);
        if (wasTouchingWater) {
            resetFallDistance();
            remainingFireTicks = 0;
        }
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
            if (remainingFireTicks % 20 == 0 && !type.fireImmune() && level instanceof ServerLevel sl) {
                hurtServer(sl, damageSources().onFire(), 1);
            }
        }
    }

    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }

    public boolean isOnFire() { return remainingFireTicks > 0 && !type.fireImmune(); }

    public boolean isAlive() { return removalReason == null; }

    public boolean isRemoved() { return removalReason != null; }

    public RemovalReason getRemovalReason() { return removalReason; }

    /**
     * In this stub removal only records the reason and unlinks riding. Nothing here tells the
     * level to drop the entity, as Minecraft's removal callback does.
     */
    public void remove(RemovalReason reason) {
        removalReason = reason;
        ejectPassengers();
        if (vehicle != null) stopRiding();
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public boolean shouldBeSaved() { return removalReason == null || removalReason.shouldSave(); }

    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return isRemoved(); }

    public void handleEntityEvent(byte id) {}

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, x, y, z, sound, null, volume, pitch);
    }

    protected void playStepSound(BlockPos pos, BlockState state) {}

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) { return spawnAtLocation(level, stack, 0); }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack.copy());
        level.addFreshEntity(item);
        return item;
    }

    public void startSeenByPlayer(ServerPlayer player) {}

    public void stopSeenByPlayer(ServerPlayer player) {}

    public boolean isSpectator() { return false; }

    public boolean isCrouching() { return false; }

    public boolean isDiscrete() { return isCrouching(); }

    // ---- riding

    public boolean startRiding(Entity v) {
        if (v == this || vehicle != null) return false;
        vehicle = v;
        v.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public void ejectPassengers() {
        for (Entity p : new ArrayList<>(passengers)) p.stopRiding();
    }

    public Entity getVehicle() { return vehicle; }

    public boolean isPassenger() { return vehicle != null; }

    /**
     * The live list is returned here, so callers can change it, while Minecraft hands out an
     * immutable list.
     */
    public List<Entity> getPassengers() { return passengers; }

    public boolean isVehicle() { return !passengers.isEmpty(); }

    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }

    public LivingEntity getControllingPassenger() { return null; }

    /** Keeps passengers on top of their vehicle. */
    public void positionRider(Entity passenger) { passenger.setPos(x, y + getBbHeight() * 0.75, z); }

    // ---- saving

    /** The entity's saved form: its position and what the entity class adds. */
    public ValueOutput save() {
        ValueOutput out = new ValueOutput();
        out.putDouble("X", x);
        out.putDouble("Y", y);
        out.putDouble("Z", z);
        addAdditionalSaveData(out);
        return out;
    }

    public void load(ValueInput in) {
        setPos(in.getDoubleOr("X", x), in.getDoubleOr("Y", y), in.getDoubleOr("Z", z));
        readAdditionalSaveData(in);
    }

    @Override
    public String toString() {
        return String.format("%s[%s #%d at %.1f, %.1f, %.1f]", getClass().getSimpleName(), type, id, x, y, z);
    }

    public enum RemovalReason {
        /**
         * The stub derives shouldSave as not destroy, so CHANGED_DIMENSION reports true, while in
         * Minecraft it is not saved.
         */
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) { this.destroy = destroy; }

        public boolean shouldSave() { return !destroy; }
    }
}
