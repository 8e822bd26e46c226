// Stand-in for the host's net.minecraft.world.entity.Mob: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;

/** A creature run by goals, with a target, navigation and ambient sounds. */
public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected PathNavigation navigation;
    protected MoveControl moveControl;
    protected LookControl lookControl;
    protected int xpReward;
    private final Map<PathType, Float> malus = new EnumMap<>(PathType.class);
    private LivingEntity target;
    private boolean noAi, persistenceRequired;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = new PathNavigation(this);
        moveControl = new MoveControl(this);
        lookControl = new LookControl(this);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16);
    }

    protected void registerGoals() {}

    public PathNavigation getNavigation() { return navigation; }

    public MoveControl getMoveControl() { return moveControl; }

    public LookControl getLookControl() { return lookControl; }

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity t) { target = t; }

    public boolean isNoAi() { return noAi; }

    public void setNoAi(boolean b) { noAi = b; }

    public void setPersistenceRequired() { persistenceRequired = true; }

    public boolean isPersistenceRequired() { return persistenceRequired; }

    public void setPathfindingMalus(PathType type, float value) { malus.put(type, value); }

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason reason, SpawnGroupData data) {
        // Returns data unchanged; the game's version also adds a random follow-range bonus and
        // makes about one mob in twenty left-handed.
        return data;
    }

    public boolean removeWhenFarAway(double distance) { return true; }

    /** Peaceful removes monsters; a mob that may despawn goes once no player is within 128 blocks. */
    public void checkDespawn() {
        if (level().getDifficulty() == Difficulty.PEACEFUL && getType().getCategory() == MobCategory.MONSTER) {
            discard();
            return;
        }
        if (persistenceRequired) return;
        Player p = level().getNearestPlayer(this, -1);
        // Only the 128-block cutoff applies here, whereas in the game a mob more than 32 blocks
        // from any player may also despawn at random once it has been idle for a while.
        if (p != null && removeWhenFarAway(p.distanceToSqr(this)) && p.distanceToSqr(this) > 128 * 128) discard();
    }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        float dmg = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        // This only deals the damage, without the knockback and enchantment effects that the game
        // applies on a hit.
        return target.hurtServer(level, damageSources().mobAttack(this), dmg);
    }

    /** What a player's use of this mob with the hand does. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        // The game also handles leads and spawn eggs before mobInteract; this stub goes straight
        // to mobInteract.
        return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS;
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    protected SoundEvent getAmbientSound() { return null; }

    public int getAmbientSoundInterval() { return 80; }

    public void playAmbientSound() {
        SoundEvent s = getAmbientSound();
        if (s != null) playSound(s, getSoundVolume(), getVoicePitch());
    }

    @Override
    public void tick() {
        super.tick();
        if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -getAmbientSoundInterval();
            playAmbientSound();
        }
    }

    @Override
    protected void serverAiStep() {
        if (noAi) return;
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
    }

    @Override
    public void aiStep() {
        if (noAi) {
            xxa = zza = 0;
        }
        super.aiStep();
    }
}
