/*
 * Checks how each creature behaves in a running world. The BeforeEach method builds a fresh server
 * level with one player at (0, 0). Each test spawns creatures through Launcher and advances the
 * level with tick, then asserts on entity state or on items dropped into the world. The tests
 * cover stag antlers and herd fleeing, bear hive raids and fishing spots, the heron's catch and
 * flight, otter floating and gifts, a fleeing cub, golem taming, moths seeking light, serpent
 * circling, and the wyvern boss with its reward.
 */
package com.beldalio.cosycreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldalio.cosyrpg.Classes;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class CreaturesLiveTest {
    ServerLevel level;
    ServerPlayer player;

    /**
     * Runs before every test, so no entity or block set by one test is seen by another.
     */
    @BeforeEach
    void world() {
        Launcher.start();
        level = Launcher.world(new MinecraftServer());
        player = Launcher.player(level, 0, 0);
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double z) { return Launcher.spawn(level, type, x, z); }

    /**
     * Each step ticks the whole level, so every spawned entity's goals and timers advance
     * together.
     */
    void tick(int n) { for (int i = 0; i < n; i++) level.tick(); }

    /**
     * True when any item entity in the level holds the item. It does not count them or check which
     * entity dropped them.
     */
    boolean dropped(Item item) {
        return level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity i && i.getItem().is(item));
    }

    void hold(Item item, int n) { player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, n)); }

    @Test
    void stagShedsFullAntlersAndItsHerdBoltsFromAPlayer() {
        // Both stags spawn within a few blocks of the player at the origin, so the player is close
        // enough to set off the herd.
        StagEntity stag = spawn(CosyCreatures.STAG, 6, 0);
        StagEntity other = spawn(CosyCreatures.STAG, 8, 2);
        stag.setMale(true);
        stag.setAntlers(3);
        // A male stag with 3 antlers drops a shed antler item and keeps 1.
        stag.shedAntlers(level);
        assertTrue(dropped(CosyCreatures.SHED_ANTLER));
        assertEquals(1, stag.antlers());
        // Ten ticks give the herd's goals time to notice the nearby player, and both stags must
        // then be fleeing.
        tick(10);
        assertTrue(stag.isFleeing() && other.isFleeing());
        // Turning the stag female also clears its antlers to 0.
        stag.setMale(false);
        assertEquals(0, stag.antlers());
    }

    @Test
    void bearRaidsAFullHiveAndFindsAFishingSpotByWater() {
        BrambleBearEntity bear = spawn(CosyCreatures.BEAR, 10, 10);
        BlockPos hive = new BlockPos(11, 64, 10);
        // Honey level 5 is the vanilla maximum, so the hive is full. Flag 3 is the usual block
        // update flag: it notifies neighbours and sends the change to clients. The raid empties
        // the hive to level 0, so a second raid fails.
        level.setBlock(hive, Blocks.BEEHIVE.defaultBlockState().setValue(BeehiveBlock.HONEY_LEVEL, 5), 3);
        assertTrue(bear.raidHive(level, hive));
        assertTrue(dropped(Items.HONEYCOMB));
        assertEquals(0, level.getBlockState(hive).getValue(BeehiveBlock.HONEY_LEVEL));
        assertFalse(bear.raidHive(level, hive));
        // A point near Launcher.LAKE has a fishing spot within radius 8, but the origin has none
        // within that radius.
        assertNotNull(BrambleBearEntity.fishingSpot(level, new BlockPos(Launcher.LAKE - 2, 64, Launcher.LAKE + 5), 8));
        assertNull(BrambleBearEntity.fishingSpot(level, new BlockPos(0, 64, 0), 8));
    }

    @Test
    void heronStrikesAFishTakesOffFromAPlayerAndLands() {
        HeronEntity heron = spawn(CosyCreatures.HERON, 6, 6);
        // With true as its argument, strike succeeds and leaves the heron holding a fish. The fish
        // is gone after 51 ticks.
        assertTrue(heron.strike(level, true));
        assertTrue(heron.hasFish());
        tick(51);
        assertFalse(heron.hasFish());
        heron.takeOff(player.position());
        assertTrue(heron.isFlying());
        // The wait runs 100 ticks past MAX_FLIGHT, so the heron must have landed by then.
        tick(HeronEntity.MAX_FLIGHT + 100);
        assertFalse(heron.isFlying());
    }

    @Test
    void otterFloatsOnItsBackInTheLakeUntilHurtAndATamedOneBringsItsOwnerAGift() {
        OtterEntity otter = spawn(CosyCreatures.OTTER, 1, 1);
        // Places the otter in the lake at y 60 and ticks up to 6000 times, stopping as soon as it
        // starts floating.
        otter.setPos(Launcher.LAKE + 10, 60, Launcher.LAKE + 10);
        for (int i = 0; i < 6000 && !otter.isFloating(); i++) tick(1);
        assertTrue(otter.isFloating());
        // Any hurt, here 1 generic damage, ends the float.
        otter.hurtServer(level, level.damageSources().generic(), 1);
        assertFalse(otter.isFloating());
        // Moves the otter down to y 50 and ticks only its goal selector, up to 2400 times. This
        // shows that the goals alone bring it back to floating.
        otter.setPos(Launcher.LAKE + 10, 50, Launcher.LAKE + 10);
        for (int i = 0; i < 2400 && !otter.isFloating(); i++) otter.goalSelector.tick();
        assertTrue(otter.isFloating());
        // A single cooked salmon tames the otter at once and is used up, leaving the player's hand
        // empty.
        hold(Items.COOKED_SALMON, 1);
        otter.interact(player, InteractionHand.MAIN_HAND);
        assertTrue(otter.isTame() && otter.isOwnedBy(player));
        assertTrue(player.getMainHandItem().isEmpty());
        // The gift is a river shell, cod or salmon, and it is also dropped into the world.
        ItemStack gift = otter.bringGift(level);
        assertTrue(gift.is(CosyCreatures.RIVER_SHELL) || gift.is(Items.COD) || gift.is(Items.SALMON));
        assertTrue(dropped(gift.getItem()));
    }

    @Test
    void bearCubHurtByAPlayerFleesInsteadOfFighting() {
        BrambleBearEntity cub = spawn(CosyCreatures.BEAR, 1, 0);
        // The cub is hit by the player and then given 200 ticks. The player's health must still be
        // full, which shows the cub never struck back.
        cub.setBaby(true);
        cub.hurtServer(level, level.damageSources().playerAttack(player), 1);
        tick(200);
        assertEquals(player.getMaxHealth(), player.getHealth());
    }

    @Test
    void mossGolemWakesOnTreatsAndIsTamedByEnoughFriendship() {
        MossGolemEntity golem = spawn(CosyCreatures.GOLEM, 2, 2);
        // With 3 poppies, the first use wakes the golem and gives it friendship 2 without taming
        // it. The next two uses tame it, and one tick later it is blooming.
        golem.setDormant(true);
        hold(Items.POPPY, 3);
        golem.interact(player, InteractionHand.MAIN_HAND);
        assertFalse(golem.isDormant());
        assertEquals(2, golem.friendship());
        assertFalse(golem.isTame());
        golem.interact(player, InteractionHand.MAIN_HAND);
        golem.interact(player, InteractionHand.MAIN_HAND);
        assertTrue(golem.isTame());
        tick(1);
        assertTrue(golem.isBlooming());
        // An apple is not accepted, so the single apple stays in the player's hand.
        hold(Items.APPLE, 1);
        golem.interact(player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void lanternMothHoversAtAHeldLightAndVanishesByDay() {
        // The first moth spawns 2 blocks from a player holding a torch, and within 20 ticks it is
        // at the light.
        LanternMothEntity moth = spawn(CosyCreatures.MOTH, 2, 0);
        hold(Items.TORCH, 1);
        tick(20);
        assertTrue(moth.atLight());
        hold(Items.APPLE, 1);
        // The player swaps to an apple. A second moth far away then finds a torch placed at its
        // own block.
        LanternMothEntity lamp = spawn(CosyCreatures.MOTH, -8, -8);
        level.setBlock(lamp.blockPosition(), Blocks.TORCH.defaultBlockState(), 3);
        tick(20);
        assertTrue(lamp.atLight());
        level.setBlock(lamp.blockPosition(), Blocks.AIR.defaultBlockState(), 3);
        // Removes the torch and sets the time to 6000, a daytime value. Within 4000 ticks of
        // daylight the first moth is removed.
        level.setDayTime(6000);
        tick(4000);
        assertTrue(moth.isRemoved());
        assertFalse(LanternMothEntity.holdsLight(new ItemStack(Items.APPLE)));
    }

    @Test
    void serpentCirclesANearbyBoatThenBreaches() {
        SerpentEntity serpent = spawn(CosyCreatures.SERPENT, 0, 0);
        // A boat is placed 6 blocks east of the serpent at y 63.5. After 40 ticks the serpent must
        // be in CIRCLE mode, and circling must return that same boat.
        Boat boat = new Boat(Boat.TYPE, level);
        boat.snapTo(serpent.getX() + 6, 63.5, serpent.getZ(), 0, 0);
        level.addFreshEntity(boat);
        tick(40);
        assertEquals(SerpentEntity.CIRCLE, serpent.mode());
        assertEquals(boat, serpent.circling());
        serpent.breach();
        assertEquals(SerpentEntity.BREACH, serpent.mode());
    }

    @Test
    void wyvernBreathHitsACreatureInItsConeOnEveryFifthTick() {
        WyvernEntity wyvern = spawn(CosyCreatures.WYVERN, 4, 4);
        MossGolemEntity golem = spawn(CosyCreatures.GOLEM, 4, 10);
        // The golem has no AI, so it stays in the breath cone. The expected loss over BREATH_TICKS
        // is 8 hits of 3 damage each, 24 in all.
        golem.setNoAi(true);
        wyvern.setTarget(golem);
        wyvern.startPhase(WyvernEntity.BREATH);
        tick(WyvernEntity.BREATH_TICKS);
        assertEquals(golem.getMaxHealth() - 8 * 3, golem.getHealth());
    }

    @Test
    void wyvernBossShowsItsBarAndRewardsItsSlayerWithScales() {
        WyvernEntity wyvern = spawn(CosyCreatures.WYVERN, 4, 4);
        // Two ticks let the wyvern set itself up as a boss before it is checked.
        tick(2);
        assertTrue(wyvern.isBoss());
        wyvern.startPhase(WyvernEntity.FLY);
        assertEquals(WyvernEntity.FLY, wyvern.phase());
        int marks = Classes.hero(player).marks();
        // 10,000 damage from the player kills the wyvern outright. The test then checks the list
        // of rewarded players, the RPG_MARKS gain, the ember scale drop and the final chat
        // message.
        wyvern.hurtServer(level, level.damageSources().playerAttack(player), 10_000);
        assertFalse(wyvern.isAlive());
        assertEquals(List.of(player), wyvern.rewarded);
        assertEquals(marks + WyvernEntity.RPG_MARKS, Classes.hero(player).marks());
        assertTrue(dropped(CosyCreatures.EMBER_SCALE));
        assertEquals("The Ember Wyvern is defeated! Heroes rewarded: 1, with 12 Marks each.", player.messages.getLast().getString());
    }
}
