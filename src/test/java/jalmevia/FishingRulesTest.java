/*
 * Checks the game's number rules on the one FishingScreen that Phone.start brought to TITLE, with
 * its tick thread held: fish choice, how location, bait, tackle and cast power shape the odds and
 * the wait, the bite check, the fight's outcomes, the net record's bytes, bait-select hints and
 * pixel loading. Each test swaps screen.random for Phone.rolls, so its expectations rest on the
 * order in which the game draws numbers. Tests then call the game's methods or tick directly and
 * read its fields.
 */
package jalmevia;

import static jalmevia.FishingScreen.*;
import static jalmevia.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the jobs rest on, on the game that MicroEmulator started.
 */
public class FishingRulesTest {
    /**
     * The same instance in every test, since start returns its cached screen after the first call,
     * so each test sets every field it relies on.
     */
    FishingScreen screen;

    @Before
    public void holdTicks() throws Exception {
        screen = start();
        // Slot 0 is the rod in castWait; a -1 in slot 2 or 3 marks the hook or the bait as gone,
        // as the bait and fight tests show.
        screen.equipChoice = new int[]{1, 1, 1, 1, 1};
    }

    /**
     * Picks with the given rolls: fish, size class (1..100), weight and the fight's start.
     */
    private void pick(int fishRoll, int sizeRoll, int weightRoll) {
        // rolls gives min + value, so size class 1 is fed as value 0; the four trailing zeros feed
        // the fight's start.
        screen.random = rolls(new int[]{fishRoll, sizeRoll - 1, weightRoll, 0, 0, 0, 0});
        screen.chooseFish();
    }

    @Test
    public void chooseFishPicksByRunningWeightsAndSizeClass() {
        // Running totals of 12 give fish 0 rolls 0..9, fish 1 roll 10 and fish 2 roll 11; the
        // later fish add nothing, so no roll reaches them.
        screen.cumulativeWeights = new int[]{10, 11, 12, 12, 12, 12, 12, 12, 12};
        int[][] fishByRoll = {{0, 0}, {9, 0}, {10, 1}, {11, 2}};
        for (int i = 0; i < fishByRoll.length; i++) {
            pick(fishByRoll[i][0], 50, 0);
            assertEquals(fishByRoll[i][1], screen.fishIndex);
        }

        // Fish 0 weighs 10..40 tenths; the classes take its quarters from the top down.
        int[][] lightestBySizeRoll = {{1, 33}, {2, 26}, {9, 26}, {10, 19}, {36, 19}, {37, 10}, {100, 10}};
        // Class 1 alone takes the top quarter from 33, classes 2..9 start at 26, 10..36 at 19 and
        // 37..100 at 10; a weight roll of 0 gives each quarter's lightest.
        for (int i = 0; i < lightestBySizeRoll.length; i++) {
            pick(0, lightestBySizeRoll[i][0], 0);
            assertEquals("size roll " + lightestBySizeRoll[i][0], lightestBySizeRoll[i][1], screen.catchWeight);
        }
        // Top class with weight roll 7: 33 + 7 = 40, the fish's maximum, with the highest tension
        // and smallest control step.
        pick(0, 1, 7);
        assertEquals(40, screen.catchWeight);
        assertEquals(4, screen.fishTension);
        assertEquals(2, screen.controlStep);
        // Bottom class with weight roll 9: 10 + 9 = 19, the reverse of the case above: tension 1
        // and control step 7.
        pick(0, 100, 9);
        assertEquals(19, screen.catchWeight);
        assertEquals(1, screen.fishTension);
        assertEquals(7, screen.controlStep);
        assertEquals(-3, screen.directionGauge);
    }

    /**
     * Weedbed's columns 3, 4 and 5 are 11, 200 and 3; the weather rolls 1 and 2 raise them.
     */
    @Test
    public void locationAndBaitBoostTheFishAndShortenTheWait() {
        // Rows are the fish weights for weather 0, 1 and 2; each raise of columns 4 and 5 also
        // lengthens the wait, from 81 to 84 and 85.
        int[][] weightsByWeather = {
                {10, 1, 1, 1, 2, 3, 3, 3, 3},
                {2, 2, 2, 5, 2, 3, 3, 3, 3},
                {5, 2, 1, 2, 2, 3, 3, 3, 3}
        };
        int[] waitByWeather = {81, 84, 85};
        for (int weather = 0; weather < 3; weather++) {
            // A fresh copy of the first location's eight stats each pass, so one weather's raise
            // does not carry into the next.
            System.arraycopy(screen.locationTable, 0, screen.locationStats, 0, 8);
            screen.locationStats[5] += weather == 1 ? 1 : 0;
            screen.locationStats[4] += weather > 0 ? 100 : 0;
            screen.computeFishChances();
            assertArrayEquals(weightsByWeather[weather], screen.fishWeights);
            assertEquals(waitByWeather[weather], screen.waitTime);
        }

        // Plain weather again, now with the bait bonus: fish 1..4 rise from 1, 1, 1, 2 to 4, 2, 2,
        // 4, and the wait drops by 10, from 81 to 71.
        System.arraycopy(screen.locationTable, 0, screen.locationStats, 0, 8);
        screen.computeFishChances();
        screen.applyBaitBonus();
        assertArrayEquals(new int[]{10, 4, 2, 2, 4, 3, 3, 3, 3}, screen.fishWeights);
        assertEquals(71, screen.waitTime);
    }

    /**
     * Casts from the first location with one zero roll and returns the wait that startNewCast set.
     */
    private int castWait(int power, int rod) {
        screen.locationIndex = 0;
        screen.castPower = power;
        screen.equipChoice[0] = rod;
        screen.random = rolls(new int[]{0});
        screen.startNewCast();
        return screen.waitTime;
    }

    @Test
    public void tackleAndPowerSetDifficultyWindowsAndWait() {
        // Slots 1 and 2 trade the two hit windows at the same difficulty: 9 and 23 here, 17 and 18
        // below.
        screen.equipChoice = new int[]{1, 5, 0, 1, 1};
        castWait(1, 1);
        assertEquals(7, screen.difficulty);
        assertEquals(9, screen.hitWindowX);
        assertEquals(23, screen.hitWindowY);
        screen.equipChoice = new int[]{1, 0, 5, 1, 1};
        castWait(1, 1);
        assertEquals(7, screen.difficulty);
        assertEquals(17, screen.hitWindowX);
        assertEquals(18, screen.hitWindowY);

        // Weedbed favours power class 2 (power 3) and rod 2.
        int plain = castWait(1, 1);
        // Power 3 is the only power that shortens the wait; the loop checks that powers 0, 2, 4
        // and 5 leave it unchanged.
        assertTrue(castWait(3, 1) < plain);
        assertTrue(castWait(1, 2) < plain);
        int[] otherPowers = {0, 2, 4, 5};
        for (int i = 0; i < otherPowers.length; i++) {
            assertEquals(plain, castWait(otherPowers[i], 1));
        }
        // The running totals match the bait-boosted weights above: 10 + 4 + 2 + 2 + 4 + 3 + 3 + 3
        // + 3 = 34.
        assertEquals(10, screen.cumulativeWeights[0]);
        assertEquals(34, screen.cumulativeWeights[8]);
    }

    @Test
    public void biteCheckGivesNibbleOrBite() {
        // Each row is the first roll, the second roll, the state reached and the bait slot after.
        // Against difficulty 10, a 9 is only a nibble, where a second roll of 1 takes the bait and
        // 0 leaves it, while a 10 is a bite.
        int[][] rollsAndOutcome = {
                {9, 0, WAITING_BITE, 1},
                {9, 1, WAITING_BITE, -1},
                {10, 0, BITE, 1}
        };
        for (int i = 0; i < rollsAndOutcome.length; i++) {
            screen.equipChoice[3] = 1;
            screen.biteKind = 0;
            screen.difficulty = 10;
            screen.screenState = BITE_CHECK;
            screen.random = rolls(new int[]{rollsAndOutcome[i][0], rollsAndOutcome[i][1]});
            tick(1);
            assertEquals(rollsAndOutcome[i][2], screen.screenState);
            assertEquals(rollsAndOutcome[i][3], screen.equipChoice[3]);
        }

        // A bite unanswered from timer 0 holds for 11 ticks; the 12th returns to waiting with the
        // bait taken and biteKind set to 1.
        screen.stateTimer = 0;
        screen.screenState = BITE;
        tick(11);
        assertEquals(BITE, screen.screenState);
        tick(1);
        assertEquals(WAITING_BITE, screen.screenState);
        assertEquals(-1, screen.equipChoice[3]);
        assertEquals(1, screen.biteKind);
    }

    /**
     * Fight setup with tension 1 and hit windows 11 and 18. Streaks and netCount are cleared so
     * earlier tests do not change the outcome.
     */
    private void fight(int x, int y, int timer, int stable, int centred) {
        screen.screenState = FIGHT;
        screen.equipChoice = new int[]{1, 1, 1, 1, 1};
        screen.fishTension = 1;
        screen.hitWindowX = 11;
        screen.hitWindowY = 18;
        screen.directionGauge = x;
        screen.powerGauge = y;
        screen.stateTimer = timer;
        screen.stableCount = stable;
        screen.centredFrames = centred;
        screen.sideStreak = 0;
        screen.verticalStreak = 0;
        screen.netCount = 0;
    }

    @Test
    public void fightLandsOnCentredTicks() {
        // Gauges held at zero count as centred: 14 ticks keep fighting and the 15th lands the
        // fish.
        fight(0, 0, 0, 0, 0);
        screen.random = rolls(new int[]{0});
        tick(14);
        assertEquals(FIGHT, screen.screenState);
        tick(1);
        assertEquals(CATCH_RESULT, screen.screenState);

        fight(0, 0, 0, 0, 24);
        tick(1);
        assertEquals(CATCH_RESULT, screen.screenState);
        // x = 20 lies outside window 11, so one frame short of landing the fight goes on and
        // stableCount falls back to 0.
        fight(20, 0, 0, 14, 23);
        tick(1);
        assertEquals(FIGHT, screen.screenState);
        assertEquals(0, screen.stableCount);
    }

    @Test
    public void fightIsLostWhenBothGaugesStayOut() {
        // Rolls of 1 keep the fish pulling outwards, and the loss then takes the hook as well.
        fight(30, 20, 59, 0, 0);
        // Both gauges start outside their windows (30 > 11, 20 > 18) at timer 59; one tick still
        // fights and the next loses the fish.
        screen.random = rolls(new int[]{1});
        tick(1);
        assertEquals(FIGHT, screen.screenState);
        tick(1);
        assertEquals(REEL_IN, screen.screenState);
        assertEquals(-1, screen.equipChoice[3]);
        assertEquals(-1, screen.equipChoice[2]);

        // With only the direction gauge out, the fish stays on.
        fight(30, 0, 100, 0, 0);
        screen.random = rolls(new int[]{1, 0});
        tick(1);
        assertEquals(FIGHT, screen.screenState);
    }

    @Test
    public void fightTimeLimitGivesALastChance() {
        // Rows are centred frames, last roll and outcome at the time limit. With window 36 the
        // gauge at 20 counts as in. A last roll of 3 still lands at 20 frames but loses at 19; at
        // 16 only 0 lands, and at 15 even 0 loses.
        int[][] centredRollOutcome = {
                {20, 3, CATCH_RESULT}, {20, 1, REEL_IN}, {19, 3, REEL_IN},
                {16, 0, CATCH_RESULT}, {16, 1, REEL_IN},
                {15, 0, REEL_IN}
        };
        for (int i = 0; i < centredRollOutcome.length; i++) {
            fight(20, 0, 119, 0, centredRollOutcome[i][0]);
            screen.hitWindowX = 36;
            screen.random = rolls(new int[]{1, 1, 1, 1, 1, centredRollOutcome[i][1]});
            tick(1);
            assertEquals("centred " + centredRollOutcome[i][0], centredRollOutcome[i][2], screen.screenState);
        }
        // From timer 118 the tick is not yet the limit, so nothing is decided.
        fight(20, 0, 118, 0, 0);
        screen.hitWindowX = 36;
        tick(1);
        assertEquals(FIGHT, screen.screenState);
    }

    @Test
    public void netRecordKeepsSixteenPackedSlots() throws Exception {
        // Deleting the store first makes the fresh screen start with an empty net.
        RecordStore.deleteRecordStore("fish");
        FishingScreen fresh = restart();
        assertEquals(0, fresh.netCount);

        // Removing the middle of three fish packs the rest to the front.
        net(new int[]{1, 2, 3}, new int[]{11, 22, 33});
        screen.netCursor = 1;
        screen.removeNetFish();
        assertEquals(2, screen.netCount);
        RecordStore store = RecordStore.openRecordStore("fish", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        // Record 1 holds 16 slots of type and weight bytes. The remaining fish 1/11 and 3/33 come
        // first, and 126 fills every empty byte.
        byte[] expected = new byte[32];
        for (int i = 0; i < 32; i++) {
            expected[i] = 126;
        }
        expected[0] = 1;
        expected[1] = 11;
        expected[2] = 3;
        expected[3] = 33;
        assertArrayEquals(expected, record);

        // Reading back gives 2 fish, with the filler 126 kept in the first empty slot.
        FishingScreen again = restart();
        assertEquals(2, again.netCount);
        assertEquals(3, again.netFishTypes[1]);
        assertEquals(126, again.netFishTypes[2]);
    }

    @Test
    public void prepareBaitSelectPointsAtWhatIsMissing() {
        // Rows are hook slot, bait slot, hint and cursor. A missing hook wins whatever the bait is
        // (hint 0, cursor 2), then missing bait (hint 1, cursor 3), else hint 2 with cursor 4.
        // Focus always drops to 0.
        int[][] hookBaitHintCursor = {{-1, -1, 0, 2}, {-1, 1, 0, 2}, {1, -1, 1, 3}, {1, 1, 2, 4}};
        for (int i = 0; i < hookBaitHintCursor.length; i++) {
            screen.equipChoice[2] = hookBaitHintCursor[i][0];
            screen.equipChoice[3] = hookBaitHintCursor[i][1];
            screen.equipCursor = 4;
            screen.focusLevel = 2;
            screen.prepareBaitSelect();
            assertEquals(hookBaitHintCursor[i][2], screen.hintIndex);
            assertEquals(hookBaitHintCursor[i][3], screen.equipCursor);
            assertEquals(0, screen.focusLevel);
        }
    }

    @Test
    public void pixelDataIsBigEndian4444() {
        // 4096 bytes give 2048 pixels, two bytes each with the high byte first.
        short[] sky = screen.loadPixelData("bg0.bin", 4096);
        assertEquals(2048, sky.length);
        assertEquals((short) 0xF9DF, sky[0]);
        assertEquals((short) 0xF9DF, sky[2047]);
    }
}
