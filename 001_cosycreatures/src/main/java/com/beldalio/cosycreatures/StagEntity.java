/*
 * Models a herding grazer whose sex, antler stage and fleeing state live in synced entity data,
 * while the flee countdown, threat point and antler growth counter stay on the entity itself. Only
 * antlerGrowth among those counters is saved, so a reloaded stag starts calm. Spawning passes a
 * Herd group data along so only the first stag of a group is a full-antlered male. Each server
 * aiStep counts down fleeing, checks nearby players every fifth tick, and grows or sheds antlers.
 * startle fans bolt out to every stag in a box, and HerdFleeGoal reads the fleeTicks and threat
 * that bolt sets. Animation cues travel as entity events built by Anim.event and are offered to
 * anim before vanilla handling.
 */
package com.beldalio.cosycreatures;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A stag: a herding grazer bred with apples or sweet berries. As a <b>male</b> it grows antlers in
 * stages (0-3) and may shed them; the whole herd <b>startles</b> when a player nears or hurts one
 * and flees together.
 */
public class StagEntity extends Animal implements Anim.Holder {

	/**
	 * Action ids passed to Anim.event; each is broadcast as an entity event and handled in
	 * handleEntityEvent.
	 */
	public static final int ACT_GRAZE = 0;
	public static final int ACT_BELLOW = 1;
	public static final int ACT_STARTLE = 2;

	/**
	 * Each key gets its default in defineSynchedData; setters write here so the value is synced to
	 * watchers.
	 */
	private static final EntityDataAccessor<Boolean> MALE = SynchedEntityData.defineId(StagEntity.class, EntityDataSerializers.BOOLEAN);
	private static final EntityDataAccessor<Integer> ANTLERS = SynchedEntityData.defineId(StagEntity.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Boolean> FLEEING = SynchedEntityData.defineId(StagEntity.class, EntityDataSerializers.BOOLEAN);

	/** Ticks a maturing buck's next antler stage grows after (not instant; ~10 min). */
	public static final int ANTLER_STAGE_TICKS = 12000;
	public static final int SHED_CHANCE = 72000; // ~1/hour/full-antlered buck
	public static final double STARTLE = 9.0;
	public static final double STARTLE_SNEAK = 3.5;
	/**
	 * Each bolt resets the countdown to this; aiStep takes one off per server tick, so a herd
	 * keeps fleeing for 100 ticks after its last startle.
	 */
	public static final int FLEE_TICKS = 100;

	private final Anim anim = new Anim();
	/**
	 * Shared with HerdFleeGoal and GrazeGoal: above zero means the stag is fleeing from threat.
	 */
	private int fleeTicks;
	private Vec3 threat = Vec3.ZERO;
	/**
	 * Ticks spent toward the next antler stage; reset to 0 on each new stage and on shedding.
	 */
	private int antlerGrowth;

	public StagEntity(EntityType<? extends StagEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Animal.createAnimalAttributes()
				.add(Attributes.MAX_HEALTH, 16.0)
				.add(Attributes.MOVEMENT_SPEED, 0.26)
				.add(Attributes.FOLLOW_RANGE, 20.0)
				.add(Attributes.STEP_HEIGHT, 1.0);
	}

	public static boolean checkSpawn(EntityType<StagEntity> type, LevelAccessor level,
			EntitySpawnReason reason, BlockPos pos, RandomSource random) {
		// Both the vanilla animal rules and the KeeperCompat check must pass.
		return Animal.checkAnimalSpawnRules(type, level, reason, pos, random)
				&& !KeeperCompat.inKeeperArea(level, pos);
	}

	@Override
	public Anim anim() {
		return anim;
	}

	public boolean isMale() {
		return entityData.get(MALE);
	}

	public void setMale(boolean male) {
		entityData.set(MALE, male);
		// Females are forced bare; turning male again does not bring antlers back.
		if (!male) {
			setAntlers(0);
		}
	}

	/** Antler stage: 0 = bare up to 3 = full; only full antlers are shed. */
	public int antlers() {
		return entityData.get(ANTLERS);
	}

	public void setAntlers(int stage) {
		// Clamped to 0..3, e.g. 5 becomes 3 and -1 becomes 0.
		entityData.set(ANTLERS, Math.max(0, Math.min(3, stage)));
	}

	public boolean isFleeing() {
		return entityData.get(FLEEING);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder b) {
		super.defineSynchedData(b);
		b.define(MALE, false);
		b.define(ANTLERS, 0);
		b.define(FLEEING, false);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput out) {
		super.addAdditionalSaveData(out);
		out.putBoolean("Male", isMale());
		out.putInt("Antlers", antlers());
		out.putInt("AntlerGrowth", antlerGrowth);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput in) {
		super.readAdditionalSaveData(in);
		// Missing keys load as a bare female with no growth progress.
		entityData.set(MALE, in.getBooleanOr("Male", false));
		setAntlers(in.getIntOr("Antlers", 0));
		antlerGrowth = in.getIntOr("AntlerGrowth", 0);
	}

	/** Herd group data: marks the first stag of a spawn group as the herd's founder. */
	static final class Herd extends AgeableMob.AgeableMobGroupData {
		Herd() {
			// 0.25 is the group data's baby chance for later members of a spawn group.
			super(0.25F);
		}
	}

	@Override
	public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
			EntitySpawnReason reason, @Nullable SpawnGroupData data) {
		RandomSource r = level.getRandom();
		// Any data that is not a Herd, including null, makes this stag the founder; the Herd given
		// to super comes back as the group data for the next stags.
		boolean founder = !(data instanceof Herd);
		SpawnGroupData out = super.finalizeSpawn(level, difficulty, reason, founder ? new Herd() : data);
		// The founder is always male; the rest are male about 1 in 4.
		boolean male = founder || r.nextInt(4) == 0;
		setMale(male);
		// Babies get no antlers here; aiStep grows them once adult.
		if (male && !isBaby()) {
			// The herd's founder is full-antlered; the rest random 1-3.
			setAntlers(founder ? 3 : 1 + r.nextInt(3));
		}
		return out;
	}

	@Override
	protected void registerGoals() {
		// Lower numbers win; fleeing at 1 takes the MOVE flag ahead of breeding, tempting,
		// herding, grazing and strolling.
		goalSelector.addGoal(0, new FloatGoal(this));
		goalSelector.addGoal(1, new HerdFleeGoal());
		goalSelector.addGoal(2, new BreedGoal(this, 1.0));
		goalSelector.addGoal(3, new TemptGoal(this, 1.1, this::isFood, false));
		goalSelector.addGoal(4, new FollowParentGoal(this, 1.15));
		goalSelector.addGoal(5, new HerdTogetherGoal());
		goalSelector.addGoal(6, new GrazeGoal());
		goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
		goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 10.0F));
		goalSelector.addGoal(9, new RandomLookAroundGoal(this));
	}

	public boolean isFood(ItemStack stack) {
		return stack.is(Items.APPLE) || stack.is(Items.SWEET_BERRIES);
	}

	@Override
	public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
		// A null result means no offspring; a baby is male half the time and starts bare.
		StagEntity baby = CosyCreatures.STAG.create(level, EntitySpawnReason.BREEDING);
		if (baby != null) {
			baby.setMale(level.getRandom().nextBoolean());
		}
		return baby;
	}

	/** Alarm the nearby herd: every stag in range flees from the given point. */
	public void startle(Vec3 from) {
		// The box is 16 blocks out horizontally and 6 vertically, and the caller is in it too, so
		// it bolts as well.
		if (!(level() instanceof ServerLevel server)) return;
		List<StagEntity> herd = server.getEntitiesOfClass(StagEntity.class,
				getBoundingBox().inflate(16.0, 6.0, 16.0));
		for (StagEntity s : herd) {
			s.bolt(from);
		}
	}

	private void bolt(Vec3 from) {
		// A bolt during an ongoing flight refreshes the timer and threat but sends no second
		// startle animation.
		boolean wasFleeing = fleeTicks > 0;
		fleeTicks = FLEE_TICKS;
		threat = from;
		entityData.set(FLEEING, true);
		if (!wasFleeing) {
			level().broadcastEntityEvent(this, Anim.event(ACT_STARTLE));
		}
	}

	public int fleeTicks() {
		return fleeTicks;
	}

	/** Getting hurt startles the herd away from the attacker. */
	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		boolean hurt = super.hurtServer(level, source, amount);
		// Only bolt from damage that actually landed.
		if (hurt && this.isAlive()) {
			Entity by = source.getEntity();
			// With no causing entity, the stag flees from its own position.
			startle(by != null ? by.position() : position());
		}
		return hurt;
	}

	@Override
	public void aiStep() {
		super.aiStep();
		if (!(level() instanceof ServerLevel server)) return;
		// FLEEING is cleared only on the tick the countdown reaches zero.
		if (fleeTicks > 0 && --fleeTicks == 0) {
			entityData.set(FLEEING, false);
		}
		// Proximity startle: a player walking too near (softer when sneaking) bolts the herd.
		if (tickCount % 5 == 0 && fleeTicks == 0) {
			Player p = server.getNearestPlayer(this, STARTLE);
			if (p != null && !p.isSpectator() && !p.isCreative()
					&& distanceTo(p) < (p.isDiscrete() ? STARTLE_SNEAK : STARTLE)) {
				startle(p.position());
			}
		}
		// Antler growth / shedding — male adults only, slow and gradual.
		if (isMale() && !isBaby()) {
			// From the stub stage 1 left by shedding, reaching 3 takes two stages of 12000 ticks
			// each, 24000 in all.
			if (antlers() < 3 && ++antlerGrowth >= ANTLER_STAGE_TICKS) {
				antlerGrowth = 0;
				setAntlers(antlers() + 1);
			} else if (antlers() == 3 && random.nextInt(SHED_CHANCE) == 0) {
				shedAntlers(server);
			}
		}
	}

	/** Drop shed antlers (a stack of 1-2) and set back to a stub. */
	public void shedAntlers(ServerLevel server) {
		// Calls below full antlers do nothing; nextInt(2) makes the stack 1 or 2, and the buck
		// keeps stage 1, not 0.
		if (antlers() < 3) return;
		spawnAtLocation(server, new ItemStack(CosyCreatures.SHED_ANTLER, 1 + random.nextInt(2)));
		setAntlers(1);
		antlerGrowth = 0;
	}

	@Override
	public void handleEntityEvent(byte id) {
		// anim gets each event id with the current tickCount first; ids it does not take go to
		// vanilla handling.
		if (!anim.handle(id, tickCount)) {
			super.handleEntityEvent(id);
		}
	}

	@Override
	public void playAmbientSound() {
		super.playAmbientSound();
		// Only adult males with AI bellow, and only the server broadcasts it; females just call.
		if (!level().isClientSide() && isMale() && !isBaby() && !isNoAi()) {
			level().broadcastEntityEvent(this, Anim.event(ACT_BELLOW));
		}
	}

	@Override
	protected SoundEvent getAmbientSound() {
		return CosyCreatures.STAG_CALL;
	}

	@Override
	public float getVoicePitch() {
		// Males sound lower (0.9 times) and females higher (1.25 times) than the base pitch.
		return super.getVoicePitch() * (isMale() ? 0.9F : 1.25F);
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource source) {
		return SoundEvents.GOAT_HURT;
	}

	@Override
	protected SoundEvent getDeathSound() {
		return SoundEvents.GOAT_DEATH;
	}

	@Override
	public int getAmbientSoundInterval() {
		return 500;
	}

	/** On startle: run away from the threat, picking a new spot whenever the last one is reached. */
	class HerdFleeGoal extends Goal {
		HerdFleeGoal() {
			// MOVE only, so look goals can still run while fleeing.
			setFlags(EnumSet.of(Flag.MOVE));
		}

		@Override
		public boolean canUse() {
			// Goal's default canContinueToUse repeats this check, so fleeing stops once the
			// countdown hits zero.
			return fleeTicks > 0;
		}

		@Override
		public void start() {
			run();
		}

		@Override
		public void tick() {
			// A new spot is picked whenever the last path ends, so the stag keeps running until
			// the timer runs out.
			if (getNavigation().isDone()) {
				run();
			}
		}

		private void run() {
			// Searches up to 16 blocks horizontally and 6 vertically away from threat; null leaves
			// the stag standing until the next tick tries again.
			Vec3 to = DefaultRandomPos.getPosAway(StagEntity.this, 16, 6, threat);
			if (to != null) {
				getNavigation().moveTo(to.x, to.y, to.z, 2.0);
			}
		}

		@Override
		public boolean requiresUpdateEveryTick() {
			// Makes tick run every tick so a finished path is replaced at once.
			return true;
		}
	}

	/** Loose herd cohesion: wander toward the nearest other stag when far apart (>10 blocks). */
	class HerdTogetherGoal extends Goal {
		private StagEntity mate;

		HerdTogetherGoal() {
			setFlags(EnumSet.of(Flag.MOVE));
		}

		@Override
		public boolean canUse() {
			// Rolls 1 in 40 before scanning, which keeps the entity search rare.
			if (random.nextInt(40) != 0) return false;
			List<StagEntity> near = level().getEntitiesOfClass(StagEntity.class,
					getBoundingBox().inflate(20.0, 6.0, 20.0), s -> s != StagEntity.this);
			mate = null;
			double best = Double.MAX_VALUE;
			for (StagEntity s : near) {
				double d = distanceToSqr(s);
				if (d < best) {
					best = d;
					mate = s;
				}
			}
			// Distances are squared: 100 means 10 blocks, so a nearest stag at 12 blocks (144)
			// starts the goal and one at 8 (64) does not.
			return mate != null && best > 100.0;
		}

		@Override
		public boolean canContinueToUse() {
			// Stops within 5 blocks (25 squared), when the path ends or when the mate dies.
			return mate != null && mate.isAlive()
					&& distanceToSqr(mate) > 25.0
					&& !getNavigation().isDone();
		}

		@Override
		public void start() {
			getNavigation().moveTo(mate, 1.0);
		}
	}

	/** Calm-time grazing on dirt: head-down anim + pause + reset. */
	class GrazeGoal extends Goal {
		private int ticks;

		GrazeGoal() {
			setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
		}

		@Override
		public boolean canUse() {
			// Babies roll 1 in 600 and adults 1 in 300; the block below must be in the dirt tag.
			return random.nextInt(isBaby() ? 600 : 300) == 0
					&& onGround()
					&& level().getBlockState(blockPosition().below()).is(BlockTags.DIRT);
		}

		@Override
		public void start() {
			// Grazes for 80 ticks with navigation halted.
			ticks = 80;
			getNavigation().stop();
			level().broadcastEntityEvent(StagEntity.this, Anim.event(ACT_GRAZE));
		}

		@Override
		public boolean canContinueToUse() {
			// A startle ends grazing early.
			return ticks > 0 && fleeTicks == 0;
		}

		@Override
		public void tick() {
			ticks--;
		}

		@Override
		public void stop() {
			// Sent on every stop, whether the 80 ticks ran out or a startle cut grazing short.
			level().broadcastEntityEvent(StagEntity.this, Anim.event(ACT_GRAZE + 18));
		}
	}
}
