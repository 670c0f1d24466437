/*
 * Plays each job of the game with key presses and ticks on the held FishingScreen, checking the
 * state each step reaches and painting through Phone.draw so a missing resource fails. The helpers
 * chain: cast goes from BAIT_SELECT to WAITING_BITE, bite waits and rolls a bite, and hooked
 * strikes with a seeded Random to reach FIGHT. The screen and the record store are shared, so
 * tests run in name order and the exit job comes last. Phone.net and Phone.restart show what the
 * store keeps across a new FishingScreen.
 */
package jalmevia;

import static jalmevia.FishingScreen.*;
import static jalmevia.Phone.*;
import static org.junit.Assert.*;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One test for each job of the game, played with keys on the MIDlet that MicroEmulator started.
 * Exit ends the MIDlet, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
    /**
     * One instance across all tests, as Phone.start caches it.
     */
    FishingScreen screen;

    @Before
    public void holdTicks() throws Exception {
        screen = start();
        screen.equipChoice = new int[]{1, 1, 1, 1, 1};
        screen.soundOn = true;
        screen.vibrateOn = true;
    }

    /**
     * Casts from BAIT_SELECT with power 3, up to WAITING_BITE.
     */
    private void cast() {
        // FIRE in BAIT_SELECT opens CAST_POWER, where power is set straight to 3. The second FIRE
        // casts, and CASTING lasts 8 ticks, as the cast job shows.
        screen.screenState = BAIT_SELECT;
        screen.prepareBaitSelect();
        press(Canvas.FIRE);
        screen.castPower = 3;
        press(Canvas.FIRE);
        tick(8);
    }

    /**
     * Casts and waits for the float to sink.
     */
    private void bite() {
        cast();
        // After the full wait the state is BITE_CHECK, where a roll of 23 gives a bite.
        tick(screen.waitTime);
        screen.random = rolls(new int[]{23});
        tick(1);
        assertEquals(BITE, screen.screenState);
    }

    private void hooked(long seed) {
        bite();
        // The strike must come after three ticks of the bite; two is too early, as the strike job
        // shows. The seed fixes every fight roll.
        tick(3);
        screen.random = new Random(seed);
        press(Canvas.FIRE);
        assertEquals(FIGHT, screen.screenState);
    }

    @Test
    public void job01Start() {
        // The start goes through each loading state in turn; loading ends at 18 and the intro
        // sound is loaded.
        assertEquals("[" + LOADED + ", " + SPLASH + ", " + SPLASH_HOLD + ", " + LOADING + ", " + TITLE + "]",
                startStates.toString());
        assertEquals(18, screen.loadingProgress);
        assertNotNull(screen.introSound);
        screen.screenState = TITLE;
        draw();
    }

    @Test
    public void job02MainMenu() {
        screen.screenState = TITLE;
        press(Canvas.LEFT);
        assertEquals(MAIN_MENU, screen.screenState);
        screen.menuCursor = 0;
        // Seven presses stop at 5, the sixth entry, so the cursor stops at the end and does not
        // wrap.
        for (int i = 0; i < 7; i++) {
            press(Canvas.DOWN);
        }
        assertEquals(5, screen.menuCursor);
        press(Canvas.UP);
        assertEquals(4, screen.menuCursor);
        // stateTimer flips between 0 and 1 each tick on the menu.
        int blink = screen.stateTimer;
        tick(1);
        assertEquals(1 - blink, screen.stateTimer);
        draw();

        // An empty net makes entry 1 open EMPTY_NET rather than the net view.
        net(new int[0], new int[0]);
        int[] opens = {LOCATION_SELECT, EMPTY_NET, INSTRUCTIONS, OPTIONS, CREDITS};
        for (int entry = 0; entry < opens.length; entry++) {
            menu(entry);
            assertEquals(opens[entry], screen.screenState);
            assertEquals(entry, screen.menuCursor);
            draw();
        }
        screen.screenState = MAIN_MENU;
        // The right soft key opens CREDITS straight from the main menu.
        screen.keyPressed(SOFT_RIGHT_KEY);
        assertEquals(CREDITS, screen.screenState);
    }

    @Test
    public void job03ChooseWhereToFish() {
        // The background for location 0 is loaded first, so the later check shows that picking
        // location 1 replaced it.
        screen.lastLocation = 0;
        screen.backgroundPixels = screen.loadPixelData("background0.bin", 20480);
        menu(0);
        press(Canvas.FIRE);
        press(Canvas.RIGHT);
        assertEquals(1, screen.locationIndex);
        draw();
        press(Canvas.UP);
        press(Canvas.LEFT);
        assertEquals(BAIT_SELECT, screen.screenState);
        press(Canvas.FIRE);
        assertEquals(CAST_POWER, screen.screenState);
        // The new location's background is loaded by the time the power gauge shows.
        assertArrayEquals(screen.loadPixelData("background1.bin", 20480), screen.backgroundPixels);
        screen.castPower = 3;
        press(Canvas.FIRE);
        tick(8);
        // After the cast, locationStats holds the value the test expects for the picked location.
        assertEquals(120, screen.locationStats[2]);
    }

    @Test
    public void job04ChooseTheTackle() {
        // Rod select starts at focus 0 on the first row. Two RIGHT presses then a LEFT on the
        // second row leave slot 1 at 2.
        screen.screenState = ROD_SELECT;
        screen.focusLevel = 0;
        screen.equipCursor = 0;
        press(Canvas.DOWN);
        press(Canvas.RIGHT);
        press(Canvas.DOWN);
        press(Canvas.RIGHT);
        press(Canvas.RIGHT);
        press(Canvas.LEFT);
        assertEquals(2, screen.equipChoice[1]);
        draw();
        press(Canvas.UP);
        press(Canvas.RIGHT);
        press(Canvas.FIRE);
        press(Canvas.LEFT);
        assertEquals(0, screen.equipChoice[2]);

        // From the first location, these tackle choices give difficulty 10 and hit windows 9 and
        // 20.
        screen.locationIndex = 0;
        screen.lastLocation = 0;
        bite();
        assertEquals(10, screen.difficulty);
        assertEquals(9, screen.hitWindowX);
        assertEquals(20, screen.hitWindowY);
    }

    @Test
    public void job05GetReady() {
        // With hook and bait gone, the hint names the hook first, yet FIRE still reaches
        // BAIT_SELECT.
        screen.screenState = LOCATION_SELECT;
        screen.focusLevel = 0;
        screen.equipChoice[2] = -1;
        screen.equipChoice[3] = -1;
        press(Canvas.LEFT);
        assertEquals("Need new hook", hintLines[screen.hintIndex][0]);
        press(Canvas.FIRE);
        assertEquals(BAIT_SELECT, screen.screenState);

        // Once the hook is back, the hint moves on to the bait.
        screen.equipChoice[2] = 1;
        press(Canvas.LEFT);
        press(Canvas.RIGHT);
        assertEquals("Bait is gone!", hintLines[screen.hintIndex][0]);

        // Two DOWN presses pick bait 0, and the hint then asks for the cast.
        press(Canvas.LEFT);
        press(Canvas.DOWN);
        press(Canvas.DOWN);
        assertEquals(0, screen.equipChoice[3]);
        press(Canvas.UP);
        press(Canvas.UP);
        press(Canvas.RIGHT);
        assertEquals("Press key 5", hintLines[screen.hintIndex][0]);
        draw();
        press(Canvas.FIRE);
        assertEquals(CAST_POWER, screen.screenState);
    }

    @Test
    public void job06Cast() {
        // At power 0 the cast returns to the power gauge after 3 ticks.
        screen.screenState = CAST_POWER;
        screen.castPower = 0;
        press(Canvas.FIRE);
        assertEquals(CASTING, screen.screenState);
        draw();
        tick(3);
        assertEquals(CAST_POWER, screen.screenState);

        // Six RIGHT presses stop at 5, so one LEFT gives 4.
        for (int i = 0; i < 6; i++) {
            press(Canvas.RIGHT);
        }
        press(Canvas.LEFT);
        assertEquals(4, screen.castPower);
        draw();
        press(Canvas.FIRE);
        tick(3);
        draw();
        // A real cast spends 7 ticks in CASTING and reaches the wait on the 8th.
        tick(4);
        assertEquals(CASTING, screen.screenState);
        tick(1);
        assertEquals(WAITING_BITE, screen.screenState);
    }

    @Test
    public void job07WaitForABite() {
        cast();
        // The check comes on the last tick of waitTime, not before.
        tick(screen.waitTime - 1);
        assertEquals(WAITING_BITE, screen.screenState);
        draw();
        tick(1);
        assertEquals(BITE_CHECK, screen.screenState);
        screen.random = rolls(new int[]{23});
        tick(1);
        assertEquals(BITE, screen.screenState);
        draw();

        // FIRE while waiting reels in.
        screen.screenState = WAITING_BITE;
        press(Canvas.FIRE);
        assertEquals(REEL_IN, screen.screenState);
        draw();
    }

    @Test
    public void job08Strike() {
        // Striking after only two ticks reels in and costs the bait.
        bite();
        tick(2);
        press(Canvas.FIRE);
        assertEquals(REEL_IN, screen.screenState);
        assertEquals(-1, screen.equipChoice[3]);

        // New bait is needed before the second bite.
        screen.equipChoice = new int[]{1, 1, 1, 1, 1};
        bite();
        tick(3);
        draw();
        press(Canvas.FIRE);
        assertEquals(FIGHT, screen.screenState);
        assertTrue(screen.catchWeight >= screen.fishMinWeight);
    }

    @Test
    public void job09Fight() {
        // Each tick, up to 20 presses steer each gauge back within 3 of zero: LEFT or UP while
        // positive, RIGHT or DOWN while negative. 121 ticks bound the loop.
        hooked(9);
        for (int i = 0; i < 121 && screen.screenState == FIGHT; i++) {
            tick(1);
            draw();
            for (int k = 0; k < 20 && screen.screenState == FIGHT && Math.abs(screen.directionGauge) > 3; k++) {
                press(screen.directionGauge > 0 ? Canvas.LEFT : Canvas.RIGHT);
            }
            for (int k = 0; k < 20 && screen.screenState == FIGHT && Math.abs(screen.powerGauge) > 3; k++) {
                press(screen.powerGauge > 0 ? Canvas.UP : Canvas.DOWN);
            }
        }
        assertEquals(CATCH_RESULT, screen.screenState);

        // With no keys pressed, the fight runs out and the bait is lost.
        screen.equipChoice = new int[]{1, 1, 1, 1, 1};
        hooked(9);
        for (int i = 0; i < 121 && screen.screenState == FIGHT; i++) {
            tick(1);
        }
        assertEquals(REEL_IN, screen.screenState);
        assertEquals(-1, screen.equipChoice[3]);
    }

    @Test
    public void job10KeepOrRelease() {
        // One fish is already in the net; the right soft key keeps the catch and saves it as slot
        // 1.
        net(new int[]{0}, new int[]{12});
        screen.fishIndex = 2;
        screen.catchWeight = 33;
        screen.recordCatch();
        draw();
        press(Canvas.FIRE);
        assertEquals(KEEP_FISH, screen.screenState);
        draw();
        screen.keyPressed(SOFT_RIGHT_KEY);
        assertEquals(BAIT_SELECT, screen.screenState);
        FishingScreen again = restart();
        assertEquals(2, again.netCount);
        assertEquals(2, again.netFishTypes[1]);
        assertEquals(33, again.netFishWeights[1]);

        // The left soft key releases the catch: the count and the store stay at 2.
        screen.recordCatch();
        press(Canvas.FIRE);
        screen.keyPressed(SOFT_LEFT_KEY);
        assertEquals(BAIT_SELECT, screen.screenState);
        assertEquals(2, screen.netCount);
        assertEquals(2, restart().netCount);
        // The left soft key in the net view removes the fish under the cursor from the store.
        menu(1);
        screen.keyPressed(SOFT_LEFT_KEY);
        assertEquals(1, restart().netCount);
    }

    @Test
    public void job11FullNet() {
        // Fifteen fish, weights 10..24; keeping one more opens NET_FULL.
        int[] types = new int[15];
        int[] weights = new int[15];
        for (int i = 0; i < 15; i++) {
            types[i] = i % 9;
            weights[i] = 10 + i;
        }
        net(types, weights);
        screen.fishIndex = 4;
        screen.catchWeight = 50;
        screen.recordCatch();
        press(Canvas.FIRE);
        screen.keyPressed(SOFT_RIGHT_KEY);
        assertEquals(NET_FULL, screen.screenState);
        draw();
        // The left soft key opens FISH_INFO. RIGHT moves to the second fish (weight 11), and the
        // left soft key swaps it for the catch: the rest shift down and the catch goes last.
        screen.keyPressed(SOFT_LEFT_KEY);
        assertEquals(FISH_INFO, screen.screenState);
        press(Canvas.RIGHT);
        draw();
        screen.keyPressed(SOFT_LEFT_KEY);
        assertEquals(BAIT_SELECT, screen.screenState);
        FishingScreen again = restart();
        assertEquals(15, again.netCount);
        assertEquals(12, again.netFishWeights[1]);
        assertEquals(4, again.netFishTypes[14]);
        assertEquals(50, again.netFishWeights[14]);

        // The right soft key in FISH_INFO goes back to NET_FULL, and the right soft key there
        // drops the catch, leaving the net unchanged.
        screen.catchWeight = 60;
        screen.recordCatch();
        press(Canvas.FIRE);
        screen.keyPressed(SOFT_RIGHT_KEY);
        screen.keyPressed(SOFT_LEFT_KEY);
        screen.keyPressed(SOFT_RIGHT_KEY);
        assertEquals(BAIT_SELECT, screen.screenState);
        assertEquals(15, screen.netCount);
        assertEquals(50, restart().netFishWeights[14]);
        menu(1);
        screen.keyPressed(SOFT_LEFT_KEY);
        FishingScreen after = restart();
        assertEquals(14, after.netCount);
        assertEquals(50, after.netFishWeights[13]);
    }

    @Test
    public void job12LookIntoTheNet() {
        // Two RIGHT presses leave the cursor at the last fish, 1. Removing that fish moves the
        // cursor back to 0.
        net(new int[]{3, 7}, new int[]{41, 22});
        menu(1);
        assertEquals(NET_VIEW, screen.screenState);
        press(Canvas.RIGHT);
        press(Canvas.RIGHT);
        assertEquals(1, screen.netCursor);
        draw();
        press(Canvas.LEFT);
        press(Canvas.RIGHT);
        screen.keyPressed(SOFT_LEFT_KEY);
        assertEquals(NET_VIEW, screen.screenState);
        assertEquals(0, screen.netCursor);
        draw();
        FishingScreen again = restart();
        assertEquals(1, again.netCount);
        assertEquals(3, again.netFishTypes[0]);
        // Removing the last fish shows EMPTY_NET and empties the store.
        screen.keyPressed(SOFT_LEFT_KEY);
        assertEquals(EMPTY_NET, screen.screenState);
        draw();
        assertEquals(0, restart().netCount);
        menu(1);
        assertEquals(EMPTY_NET, screen.screenState);
    }

    @Test
    public void job13TheNetLasts() {
        // A screen built afresh reads the saved types and weights back in order.
        net(new int[]{8, 0, 5}, new int[]{15, 40, 7});
        FishingScreen again = restart();
        assertEquals(3, again.netCount);
        assertEquals(0, again.netFishTypes[1]);
        assertEquals(7, again.netFishWeights[2]);
    }

    @Test
    public void job14Instructions() {
        menu(2);
        // Thirty DOWN presses stop at 22, the end of the instructions.
        for (int i = 0; i < 30; i++) {
            press(Canvas.DOWN);
        }
        assertEquals(22, screen.optionCursor);
        draw();
        press(Canvas.UP);
        assertEquals(21, screen.optionCursor);
        screen.keyPressed(SOFT_RIGHT_KEY);
        assertEquals(MAIN_MENU, screen.screenState);
    }

    @Test
    public void job15Options() {
        // The right soft key toggles the option under the cursor, and DOWN moves to vibration.
        menu(3);
        screen.keyPressed(SOFT_RIGHT_KEY);
        assertFalse(screen.soundOn);
        press(Canvas.DOWN);
        screen.keyPressed(SOFT_RIGHT_KEY);
        assertFalse(screen.vibrateOn);
        draw();
        screen.keyPressed(SOFT_RIGHT_KEY);
        press(Canvas.UP);
        screen.keyPressed(SOFT_RIGHT_KEY);
        assertTrue(screen.soundOn && screen.vibrateOn);
        screen.keyPressed(SOFT_LEFT_KEY);
        assertEquals(MAIN_MENU, screen.screenState);
    }

    @Test
    public void job16Credits() {
        // The right soft key returns to the main menu.
        menu(4);
        assertEquals(CREDITS, screen.screenState);
        draw();
        screen.keyPressed(SOFT_RIGHT_KEY);
        assertEquals(MAIN_MENU, screen.screenState);
    }

    @Test
    public void job17Exit() throws Exception {
        // Exit clears running and ends the MIDlet. After 400 ms a showNotify on the title still
        // leaves stateTimer at 0 for 600 ms, so no ticks resume.
        menu(5);
        assertFalse(screen.running);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        Thread.sleep(400);
        screen.screenState = TITLE;
        screen.stateTimer = 0;
        screen.showNotify();
        Thread.sleep(600);
        assertEquals(0, screen.stateTimer);
    }
}
