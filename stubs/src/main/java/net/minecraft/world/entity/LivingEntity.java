// Stand-in for the host's net.minecraft.world.entity.LivingEntity: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Health, damage and death, equipment, effects, and walking under gravity. */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, Double> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public float xxa, yya, zza;
    public int hurtTime, deathTime;
    protected boolean jumping, dead;
    private float health, speed, lastHurt;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTime;
    private InteractionHand usedHand;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier s = type.defaultAttributes();
        if (s != null) attributes.putAll(s.values());
        health = getMaxHealth();
        yBodyRot = yHeadRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.STEP_HEIGHT);
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {}

    @Override
    protected void addAdditionalSaveData(net.minecraft.world.level.storage.ValueOutput out) { out.putFloat("Health", health); }

    @Override
    protected void readAdditionalSaveData(net.minecraft.world.level.storage.ValueInput in) { health = in.getFloatOr("Health", health); }

    /**
     * Values here are flat, with no modifiers, and an attribute the type never listed falls back
     * to its default. Minecraft applies modifiers and throws for an unregistered attribute.
     */
    public double getAttributeValue(Attribute a) { return attributes.getOrDefault(a, a.defaultValue()); }

    @Override
    public float maxUpStep() { return (float) getAttributeValue(Attributes.STEP_HEIGHT); }

    public int getArmorValue() { return (int) getAttributeValue(Attributes.ARMOR); }

    // ---- health

    public float getHealth() { return health; }

    public void setHealth(float h) { health = Mth.clamp(h, 0, getMaxHealth()); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public void heal(float amount) { if (getHealth() > 0) setHealth(getHealth() + amount); }

    public boolean isDeadOrDying() { return health <= 0; }

    @Override
    public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying() || amount <= 0) return false;
        // In the first half of the 20-tick cooldown after a hit, only what beats that hit lands.
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            float hit = amount;
            amount -= lastHurt;
            lastHurt = hit;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
        }
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            attacker.lastHurtMob = this;
        }
        hurtTime = 10;
        setHealth(getHealth() - amount);
        level.broadcastEntityEvent(this, (byte) 2);
        if (isDeadOrDying()) {
            SoundEvent s = getDeathSound();
            if (s != null) playSound(s, getSoundVolume(), getVoicePitch());
            die(source);
        } else {
            SoundEvent s = getHurtSound(source);
            if (s != null) playSound(s, getSoundVolume(), getVoicePitch());
        }
        return true;
    }

    /**
     * This stub only flags death and broadcasts event 3, without the drops, experience and kill
     * credit of Minecraft's die.
     */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        dead = true;
        if (level() instanceof ServerLevel sl) sl.broadcastEntityEvent(this, (byte) 3);
    }

    protected void tickDeath() {
        // This runs on client and server alike, whereas Minecraft removes a dead entity only on
        // the server.
        if (++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public void setLastHurtByMob(LivingEntity e) {
        lastHurtByMob = e;
        lastHurtByMobTime = tickCount;
    }

    public LivingEntity getLastHurtMob() { return lastHurtMob; }

    public Player resolvePlayerResponsibleForDamage(DamageSource source) {
        return source.getEntity() instanceof Player p ? p : null;
    }

    /**
     * Only self and spectators are excluded here. Minecraft also refuses players on Peaceful and
     * asks the target canBeSeenAsEnemy.
     */
    public boolean canAttack(LivingEntity target) { return target != this && !target.isSpectator(); }

    public boolean canBreatheUnderwater() { return false; }

    public boolean isBaby() { return false; }

    public float getVoicePitch() { return (random.nextFloat() - random.nextFloat()) * 0.2F + (isBaby() ? 1.5F : 1.0F); }

    protected float getSoundVolume() { return 1; }

    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.GENERIC_HURT; }

    protected SoundEvent getDeathSound() { return SoundEvents.GENERIC_DEATH; }

    public boolean hasLineOfSight(Entity e) {
        Vec3 a = getEyePosition(), b = e.getEyePosition();
        // This stub samples every quarter block and treats any cell with a collision shape as
        // opaque. Minecraft ray-clips shapes and fails past 128 blocks or across levels.
        int steps = (int) Math.ceil(a.distanceTo(b) * 4);
        for (int i = 1; i < steps; i++) {
            Vec3 p = a.add(b.subtract(a).scale(i / (double) steps));
            BlockPos bp = BlockPos.containing(p);
            if (!level().getBlockState(bp).getCollisionShape(level(), bp).isEmpty()) return false;
        }
        return true;
    }

    // ---- effects and equipment

    public boolean addEffect(MobEffectInstance e) {
        // An existing instance is simply replaced here, while Minecraft merges with a current
        // effect of the same type and can refuse the effect.
        effects.put(e.getEffect(), e);
        return true;
    }

    public boolean hasEffect(MobEffect e) { return effects.containsKey(e); }

    public MobEffectInstance getEffect(MobEffect e) { return effects.get(e); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public boolean canUseSlot(EquipmentSlot slot) { return true; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    public void startUsingItem(InteractionHand hand) { usedHand = hand; }

    public boolean isUsingItem() { return usedHand != null && !getItemInHand(usedHand).isEmpty(); }

    public ItemStack getUseItem() { return isUsingItem() ? getItemInHand(usedHand) : ItemStack.EMPTY; }

    public boolean isBlocking() { return isUsingItem() && getUseItem().has(DataComponents.BLOCKS_ATTACKS); }

    // ---- movement

    public float getSpeed() { return speed; }

    public void setSpeed(float s) { speed = s; }

    public void setJumping(boolean j) { jumping = j; }

    public void setZza(float z) { zza = z; }

    public boolean isEffectiveAi() { return !level().isClientSide(); }

    @Override
    public boolean isPushable() { return isAlive() && !isSpectator(); }

    protected void doPush(Entity e) { e.push(this); }

    @Override
    public void tick() {
        super.tick();
        double ox = getX(), oz = getZ();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTime > 100)) lastHurtByMob = null;
        effects.values().removeIf(e -> !e.tick());
        aiStep();
        double moved = Math.sqrt((getX() - ox) * (getX() - ox) + (getZ() - oz) * (getZ() - oz));
        if (moved > 0.0025) yBodyRot = Mth.approachDegrees(yBodyRot, getYRot(), 30);
        walkAnimation.update(Math.min((float) moved * 4, 1), 0.4f);
        if (isDeadOrDying()) tickDeath();
    }

    protected void serverAiStep() {}

    public void aiStep() {
        if (isDeadOrDying()) {
            xxa = zza = 0;
            jumping = false;
        } else if (isEffectiveAi()) {
            serverAiStep();
        }
        if (jumping) {
            if (isInWater()) setDeltaMovement(getDeltaMovement().add(0, 0.04, 0));
            else if (onGround()) jumpFromGround();
        }
        travel(new Vec3(xxa, yya, zza));
        for (Entity e : level().getEntities(this, getBoundingBox(), Entity::isPushable)) doPush(e);
    }

    protected void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, getAttributeValue(Attributes.JUMP_STRENGTH), v.z);
    }

    /** Walks by the input in the facing direction; water slows and lifts, air keeps falling. */
    public void travel(Vec3 input) {
        if (isInWater() && isPushedByFluid()) {
            moveRelative(0.02f, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement().scale(0.8);
            setDeltaMovement(v.x, v.y - (isNoGravity() ? 0 : 0.005), v.z);
            return;
        }
        // Ground friction is fixed at 0.546, an ordinary block's 0.6 times 0.91, where Minecraft
        // reads the block below. Airborne speed is speed times 0.1, while Minecraft's living
        // entity uses 0.02 unless a player controls it.
        float friction = onGround() ? 0.546f : 0.91f;
        moveRelative(onGround() ? getSpeed() * (0.21600002f / (friction * friction * friction)) : getSpeed() * 0.1f, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x * friction, (v.y - (isNoGravity() ? 0 : 0.08)) * 0.98, v.z * friction);
    }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 in = (len > 1 ? input.normalize() : input).scale(amount);
        float s = Mth.sin(getYRot() * Mth.DEG_TO_RAD), c = Mth.cos(getYRot() * Mth.DEG_TO_RAD);
        setDeltaMovement(getDeltaMovement().add(in.x * c - in.z * s, in.y, in.z * c + in.x * s));
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {}
}
