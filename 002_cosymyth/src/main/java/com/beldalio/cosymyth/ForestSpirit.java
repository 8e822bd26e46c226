/*
 * A shy grove mob that runs from players who are standing up, and rewards a player who crouches
 * motionless near it. On the server, aiStep runs spiritTick once per tick. That method walks every
 * player in the level, updates per-player position and stillness counters, flips the synced SHY
 * flag, and calls giveGift when a streak is complete and that player's day-long cooldown has
 * passed. The three per-player maps are keyed by UUID. Only the last-gift times are saved and
 * loaded, so stillness streaks start over after a reload.
 */
package com.beldalio.cosymyth;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * A wild little spirit of the sacred grove. Shy above all things: it bolts from anyone
 * standing up — but a still player crouching nearby for a few seconds wins
 * its trust, and in return it leaves them a small gift. The gift is rolled from a loot
 * table, granted at most once a Minecraft day per player.
 */
public class ForestSpirit extends PathfinderMob {

    /** Still ticks required (five seconds) and the cooldown between gifts (a day). */
    public static final int GIFT_TICKS = 100;
    /**
     * Compared against the difference between two server game-time values, so a gift at tick 30000
     * allows the next one from tick 54000.
     */
    public static final long GIFT_COOLDOWN = 24000L;

    /**
     * Rolled in giveGift with the GIFT parameter set, which supplies the spirit's position as the
     * origin and the rewarded player as this-entity.
     */
    public static final ResourceKey<LootTable> GIFT =
            ResourceKey.create(Registries.LOOT_TABLE, CosyMyth.id("gameplay/forest_spirit_gift"));

    /**
     * Synced to clients and starts false. Only spiritTick writes it.
     */
    private static final EntityDataAccessor<Boolean> SHY =
            SynchedEntityData.defineId(ForestSpirit.class, EntityDataSerializers.BOOLEAN);

    /** Consecutive still-ticks per player. */
    private final Map<UUID, Integer> still = new HashMap<>();

    /** Where each player was last tick, so "still" is real and not "crouched forever". */
    private final Map<UUID, Vec3> lastPos = new HashMap<>();

    /** Last gift time per player (game time). */
    private Map<UUID, Long> gifted = new HashMap<>();

    public ForestSpirit(EntityType<? extends ForestSpirit> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 8.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder data) {
        super.defineSynchedData(data);
        data.define(SHY, false);
    }

    /** Whether a bold player is close enough to scare it. */
    public boolean isShy() {
        return entityData.get(SHY);
    }

    /** Only a bold player — up and about, not slinking — makes it flee. */
    private static boolean bold(Player p) {
        // Crouching players and spectators are exempt. The avoid goal and the shy flag both use
        // this test, so fleeing and the flag agree.
        return !p.isCrouching() && !p.isSpectator();
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Flees players within 5 blocks that pass bold, at speed 1.0 when far and 1.3 when near.
        // It ranks above strolling and looking at players.
        goalSelector.addGoal(1, new AvoidEntityGoal<>(this, Player.class, 5.0F, 1.0D, 1.3D,
                e -> bold((Player) e)));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Client copies skip this, so stillness and gifting are decided only on the server.
        if (level() instanceof ServerLevel server) spiritTick(server);
    }

    public void spiritTick(ServerLevel server) {
        // Starts false each tick, so the flag turns off once no bold player is within 5 blocks.
        boolean shy = false;
        for (ServerPlayer p : server.players()) {
            double d = p.distanceTo(this);
            if (d < 5.0 && bold(p)) shy = true;

            UUID id = p.getUUID();
            // put returns the previous tick's position. On a player's first tick here last is
            // null, so that tick cannot count as still.
            Vec3 last = lastPos.put(id, p.position());
            // Moving less than 0.1 blocks since the last tick (squared distance below 0.01) counts
            // as still. Any tick that fails resets the streak to zero, so a gift needs 100
            // consecutive calm ticks.
            boolean calm = p.isCrouching() && d < 4.0
                    && last != null && last.distanceToSqr(p.position()) < 0.01;
            int n = calm ? still.getOrDefault(id, 0) + 1 : 0;
            still.put(id, n);

            long now = server.getGameTime();
            // A player never gifted defaults to -GIFT_COOLDOWN, so now minus that default is now +
            // 24000, which passes for any non-negative game time.
            if (n >= GIFT_TICKS && now - gifted.getOrDefault(id, -GIFT_COOLDOWN) >= GIFT_COOLDOWN) {
                gifted.put(id, now);
                // The streak restarts after a gift. A player still on cooldown keeps counting past
                // 100 until the cooldown ends.
                still.put(id, 0);
                giveGift(server, p);
            }
        }
        // Written only when the value changes, after every player has been checked.
        if (shy != isShy()) entityData.set(SHY, shy);
    }

    private void giveGift(ServerLevel server, ServerPlayer p) {
        LootTable table = server.getServer().reloadableRegistries().getLootTable(GIFT);
        LootParams params = new LootParams.Builder(server)
                .withParameter(LootContextParams.ORIGIN, position())
                .withParameter(LootContextParams.THIS_ENTITY, p)
                .create(LootContextParamSets.GIFT);
        // Midpoint between the spirit and the player. Only its height is used, as the drop offset.
        Vec3 at = position().add(p.position()).scale(0.5); // halfway toward the player
        for (ItemStack s : table.getRandomItems(params)) {
            // The offset is half the player's height difference plus 0.3. For example, a player 2
            // blocks above gives a drop 1.3 blocks above the spirit.
            spawnAtLocation(server, s, (float) (at.y - getY()) + 0.3F);
        }
        server.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 0.6, getZ(),
                12, 0.4, 0.4, 0.4, 0.0);
        server.playSound(null, blockPosition(), CosyMyth.SPIRIT_CHIME,
                SoundSource.NEUTRAL, 0.8F, 1.3F);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        // Only gift times are stored, keyed by UUID strings.
        out.store("Gifted", Codec.unboundedMap(UUIDUtil.STRING_CODEC, Codec.LONG), gifted);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        // Copied into a HashMap because Map.of() is immutable and spiritTick puts into this map. A
        // missing entry gives an empty map, so every player can receive a gift again.
        gifted = new HashMap<>(in.read("Gifted", Codec.unboundedMap(UUIDUtil.STRING_CODEC, Codec.LONG))
                .orElse(Map.of()));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return CosyMyth.SPIRIT_CHIME;
    }

    @Override
    public int getAmbientSoundInterval() {
        return 300;
    }
}
