// Stand-in for the host's net.minecraft.world.entity.AgeableMob: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A mob that is born a baby and grows up after 24000 ticks. */
public abstract class AgeableMob extends PathfinderMob {
    public static final int BABY_START_AGE = -24000;
    protected int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner);

    public int getAge() { return age; }

    /**
     * Only stores the age in this stub; Minecraft's setAge also updates the synced baby flag and
     * calls ageBoundaryReached when the age crosses zero.
     */
    public void setAge(int a) { age = a; }

    @Override
    public boolean isBaby() { return age < 0; }

    public void setBaby(boolean baby) { age = baby ? BABY_START_AGE : 0; }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isAlive()) {
            if (age < 0) age++;
            else if (age > 0) age--;
        }
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason reason, SpawnGroupData data) {
        if (data == null) data = new AgeableMobGroupData(true);
        AgeableMobGroupData g = (AgeableMobGroupData) data;
        if (g.isShouldSpawnBaby() && g.getGroupSize() > 0 && level.getRandom().nextFloat() <= g.getBabySpawnChance()) {
            setAge(BABY_START_AGE);
        }
        g.increaseGroupSizeByOne();
        return super.finalizeSpawn(level, difficulty, reason, data);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putInt("Age", age);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        // Sets the field directly and reads no ForcedAge; Minecraft loads the age through setAge,
        // so its baby flag follows.
        age = in.getIntOr("Age", 0);
    }

    public static class AgeableMobGroupData implements SpawnGroupData {
        private int groupSize;
        private final boolean shouldSpawnBaby;
        private final float babySpawnChance;

        public AgeableMobGroupData(boolean shouldSpawnBaby, float chance) {
            this.shouldSpawnBaby = shouldSpawnBaby;
            this.babySpawnChance = chance;
        }

        public AgeableMobGroupData(boolean shouldSpawnBaby) { this(shouldSpawnBaby, 0.05F); }

        public AgeableMobGroupData(float chance) { this(true, chance); }

        public int getGroupSize() { return groupSize; }

        public void increaseGroupSizeByOne() { groupSize++; }

        public boolean isShouldSpawnBaby() { return shouldSpawnBaby; }

        public float getBabySpawnChance() { return babySpawnChance; }
    }
}
