/*
 * Checks how each myth creature behaves in a running world. The BeforeEach method builds a fresh
 * level with one player at the origin, and each test spawns creatures through Launcher and ticks
 * the level. The tests cover winged horse taming and flight, the gryphon's refusal, unicorn
 * healing range, kraken tentacle slams, basilisk gaze, boss rewards, forest spirit gifts across a
 * save and reload, wisp treasure caches and Keeper areas, and the spirit fox's glow and taming.
 */
package com.beldalio.cosymyth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldalio.cosykeeper.Keeper;
import com.beldalio.cosyrpg.Classes;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class MythLiveTest {
    ServerLevel level;
    ServerPlayer player;

    /**
     * Runs before every test, so no entity, block or effect set by one test is seen by another.
     */
    @BeforeEach
    void world() {
        Launcher.start();
        level = Launcher.world(new MinecraftServer());
        player = Launcher.player(level, 0, 0);
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double z) { return Launcher.spawn(level, type, x, z); }

    void tick(int n) { for (int i = 0; i < n; i++) level.tick(); }

    void hold(Item item, int n) { player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, n)); }

    /**
     * Counts every item entity in the level, of any kind. It is used to show that no second gift
     * appears.
     */
    long drops() { return level.getAllEntities().stream().filter(e -> e instanceof ItemEntity).count(); }

    @Test
    void wingedHorseIsTamedSaddledRiddenAndFliesUnderItsRider() {
        // An apple is refused with PASS, a golden apple tames the horse, and a saddle saddles it.
        // The count-0 apple is an empty stack, so the last use mounts the player.
        WingedHorse horse = spawn(CosyMyth.WINGED_HORSE, 2, 0);
        hold(Items.APPLE, 1);
        assertEquals(InteractionResult.PASS, horse.interact(player, InteractionHand.MAIN_HAND));
        hold(Items.GOLDEN_APPLE, 1);
        horse.interact(player, InteractionHand.MAIN_HAND);
        assertTrue(horse.isTamed());
        hold(Items.SADDLE, 1);
        horse.interact(player, InteractionHand.MAIN_HAND);
        assertTrue(horse.isSaddled());
        hold(Items.APPLE, 0);
        horse.interact(player, InteractionHand.MAIN_HAND);
        assertSame(player, horse.getControllingPassenger());
        // Input holds forward and jump. After 30 ticks the horse must be above y 66 and airborne,
        // with the rider above it.
        player.setLastClientInput(new Input(true, false, false, false, true, false, false));
        tick(30);
        assertTrue(horse.getY() > 66);
        assertTrue(horse.isAirborne());
        assertTrue(player.getY() > horse.getY());
    }

    @Test
    void gryphonRefusesCookedFoodAndAWildMountBucksAnEmptyHand() {
        Gryphon gryphon = spawn(CosyMyth.GRYPHON, 3, 0);
        // Cooked food gives a tame chance of 0. An empty-hand use on a wild gryphon leaves it
        // untamed and angry.
        assertEquals(0f, gryphon.tameChance(new ItemStack(Items.COOKED_SALMON)));
        hold(Items.APPLE, 0);
        gryphon.interact(player, InteractionHand.MAIN_HAND);
        assertFalse(gryphon.isTamed());
        assertTrue(gryphon.isMad());
    }

    @Test
    void unicornHealsPlayersWithinTheConfiguredRadius() {
        Unicorn unicorn = spawn(CosyMyth.UNICORN, 3, 0);
        // A player at (30, 30) is outside the heal radius. The pulse reports one player healed and
        // gives regeneration only to the near player.
        ServerPlayer far = Launcher.player(level, 30, 30);
        assertEquals(1, unicorn.healPulse(level));
        assertTrue(player.hasEffect(MobEffects.REGENERATION));
        assertFalse(far.hasEffect(MobEffects.REGENERATION));
    }

    @Test
    void krakenGrowsTentaclesThatSlamPlayersButSpareCreative() {
        Kraken kraken = spawn(CosyMyth.KRAKEN, 0, 0);
        // Two players stand 2 blocks from the kraken at y 60, one of them in creative mode. A tick
        // lets the kraken react before it strikes at the swimmer.
        ServerPlayer swimmer = Launcher.player(level, kraken.getX() + 2, kraken.getZ());
        swimmer.snapTo(kraken.getX() + 2, 60, kraken.getZ(), 0, 0);
        ServerPlayer creative = Launcher.player(level, kraken.getX() + 2, kraken.getZ() + 1);
        creative.snapTo(kraken.getX() + 2, 60, kraken.getZ() + 1, 0, 0);
        creative.setCreative(true);
        tick(1);
        Tentacle arm = kraken.strike(level, swimmer.position());
        assertNotNull(arm);
        // Waiting one tick past TELEGRAPH_TICKS lets the slam land. It hurts only the swimmer and
        // leaves the creative player at full health.
        tick(Tentacle.TELEGRAPH_TICKS + 1);
        assertEquals(List.of(swimmer), arm.lastHits);
        assertTrue(swimmer.getHealth() < swimmer.getMaxHealth());
        assertEquals(creative.getMaxHealth(), creative.getHealth());
        // All TENTACLES arms must exist within 40 blocks of the kraken.
        assertEquals(Kraken.TENTACLES, level.getEntitiesOfClass(Tentacle.class, kraken.getBoundingBox().inflate(40)).size());
    }

    @Test
    void basiliskGazeCatchesAWatcherButNotAShieldOrCharmBearer() {
        // The basilisk stands 8 blocks away along +z. The player at the origin has yaw 0, which
        // faces +z, so the player is looking at it.
        Basilisk basilisk = spawn(CosyMyth.BASILISK, 0, 8);
        player.snapTo(0, 64, 0, 0, 0);
        ServerPlayer shielded = Launcher.player(level, 1, 0);
        shielded.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
        // One player raises a shield and another carries the charm in their inventory, and both
        // must be spared the gaze.
        shielded.startUsingItem(InteractionHand.OFF_HAND);
        ServerPlayer charmed = Launcher.player(level, -1, 0);
        charmed.getInventory().add(new ItemStack(CosyMyth.GAZEWARD_CHARM));
        basilisk.resolveGaze(level);
        assertEquals(List.of(player), basilisk.lastGazeHits);
        assertTrue(player.hasEffect(MobEffects.SLOWNESS));
        assertTrue(basilisk.lastGazeSpared.containsAll(List.of(shielded, charmed)));
    }

    @Test
    void bossDeathRewardsItsHittersThroughCosyRpg() {
        Basilisk basilisk = spawn(CosyMyth.BASILISK, 0, 8);
        // Two ticks let the boss announce itself before it is struck. The warning is the player's
        // first message.
        tick(2);
        int marks = Classes.hero(player).marks();
        basilisk.hurtServer(level, level.damageSources().playerAttack(player), 10_000);
        assertEquals("A Basilisk stirs below. Do not meet its gaze!", player.messages.getFirst().getString());
        // The one player who hit the boss is rewarded through its kit, and that player's hero
        // marks rise.
        assertEquals(List.of(player), basilisk.kit.rewarded);
        assertTrue(Classes.hero(player).marks() > marks);
    }

    @Test
    void forestSpiritGivesACrouchingPlayerOneGiftADay() {
        ForestSpirit spirit = spawn(CosyMyth.FOREST_SPIRIT, 2, 0);
        // With no AI the spirit stays put. A crouching player nearby receives a gift after
        // GIFT_TICKS.
        spirit.setNoAi(true);
        player.setShiftKeyDown(true);
        tick(ForestSpirit.GIFT_TICKS + 5);
        long gifts = drops();
        assertTrue(gifts > 0);
        ForestSpirit reloaded = CosyMyth.FOREST_SPIRIT.create(level, net.minecraft.world.entity.EntitySpawnReason.LOAD);
        // Saves the spirit and loads the data into a new entity. The drop count stays the same
        // after another full wait, which shows the once-a-day limit survives a save and reload.
        reloaded.load(new ValueInput(spirit.save().values));
        spirit.discard();
        level.addFreshEntity(reloaded);
        reloaded.setNoAi(true);
        tick(ForestSpirit.GIFT_TICKS + 5);
        assertEquals(gifts, drops());
        // Once the player stops crouching, two ticks are enough for the spirit to turn shy.
        player.setShiftKeyDown(false);
        tick(2);
        assertTrue(reloaded.isShy());
    }

    @Test
    void wispCacheIsAChestWithLootButNeverInAKeeperArea() {
        BlockPos spot = new BlockPos(10, 62, 10);
        // Placing a cache at an open spot makes a chest with loot inside.
        assertTrue(Wisp.placeCache(level, spot, level.getRandom()));
        ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(spot);
        assertFalse(chest.open(level).isEmpty());
        BlockPos kept = new BlockPos(-10, 62, -10);
        // A 7-block cube around the second spot is protected. unsafeReason names the Keeper area,
        // placing fails, and no block entity is left behind.
        Keeper.protect(level, kept.offset(-3, -3, -3), kept.offset(3, 3, 3));
        assertEquals("Cosy Keeper area", Wisp.unsafeReason(level, kept));
        assertFalse(Wisp.placeCache(level, kept, level.getRandom()));
        assertNull(level.getBlockEntity(kept));
    }

    @Test
    void wispLeadsANearbyPlayerToItsCache() {
        Wisp wisp = spawn(CosyMyth.WISP, 0, 0);
        BlockPos spot = new BlockPos(4, 62, 0);
        // leadTo accepts a nearby player and switches the wisp to LEADING. Within 60 ticks the
        // cache chest exists and the wisp is fading.
        assertTrue(wisp.leadTo(player, spot));
        assertEquals(Wisp.LEADING, wisp.mode());
        tick(60);
        assertTrue(level.getBlockEntity(spot) instanceof ChestBlockEntity);
        assertEquals(Wisp.FADING, wisp.mode());
    }

    @Test
    void spiritFoxGlowsAtNightAndIsTamedBySweetBerries() {
        SpiritFox fox = spawn(CosyMyth.SPIRIT_FOX, 2, 2);
        // The level starts in daytime, so after a tick the fox does not glow. 14000 is a night
        // time in vanilla, so the next tick turns the glow on.
        tick(1);
        assertFalse(fox.isSpiritGlow());
        level.setDayTime(14000);
        tick(1);
        assertTrue(fox.isSpiritGlow());
        hold(Items.SWEET_BERRIES, 64);
        // Each feed tames with chance one in three, so 40 tries all fail only about once in ten
        // million runs. The loop stops as soon as the fox is tame.
        for (int i = 0; i < 40 && !fox.isTame(); i++) fox.interact(player, InteractionHand.MAIN_HAND);
        assertTrue(fox.isTame() && fox.isOwnedBy(player));
    }
}
