package jalmevia;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The phone the tests play on: MicroEmulator, started once with no display, runs the MIDlet as a
 * phone does. Once the game shows TITLE its tick thread is held, and the tests press its keys and
 * drive time with updateState.
 */
class Phone {
    static FishingScreen screen;
    static JalmeVia midlet;

    /**
     * The states the game passed through from its start to TITLE.
     */
    static Vector startStates = new Vector();

    static boolean started;

    static synchronized FishingScreen start() throws Exception {
        if (started) {
            if (screen == null) {
                throw new IllegalStateException("the game reached no TITLE, states " + startStates);
            }
            return screen;
        }
        started = true;
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[]{"--rms", "memory", "--resizableDevice", "128", "128",
                "--appclassloader", "system", "jalmevia.JalmeVia"});
        midlet = (JalmeVia) MIDletBridge.getCurrentMIDlet();
        FishingScreen game = null;
        int last = -1;
        for (long end = System.currentTimeMillis() + 30000; last != FishingScreen.TITLE; Thread.sleep(5)) {
            if (game == null) {
                game = (FishingScreen) Display.getDisplay(midlet).getCurrent();
            } else if (game.screenState != last) {
                last = game.screenState;
                startStates.addElement(new Integer(last));
            }
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the game reached no TITLE, states " + startStates);
            }
        }
        // Another screen on the display hides the game, which holds its tick thread; the
        // emulator then paints the game no more, so only the tests touch it.
        Display.getDisplay(midlet).setCurrent(new Form("held"));
        while (!game.paused) {
            Thread.sleep(5);
        }
        Thread.sleep(400);
        screen = game;
        return game;
    }

    /**
     * Presses the key the phone gives for a game action such as Canvas.FIRE.
     */
    static void press(int action) {
        screen.keyPressed(screen.getKeyCode(action));
    }

    static void tick(int count) {
        for (int i = 0; i < count; i++) {
            screen.updateState();
        }
    }

    /**
     * A random source whose nextInt gives these values in turn, so randomInRange(min, max) gives
     * min + value for a value below max - min.
     */
    static Random rolls(final int[] values) {
        return new Random() {
            int next;

            public int nextInt() {
                return values[next++ % values.length];
            }
        };
    }

    /**
     * Opens a main menu entry with the select key.
     */
    static void menu(int entry) {
        screen.screenState = FishingScreen.MAIN_MENU;
        screen.menuCursor = entry;
        press(Canvas.FIRE);
    }

    /**
     * Puts these fish in the net and saves it, as keeping them one by one does.
     */
    static void net(int[] types, int[] weights) {
        for (int i = 0; i < FishingScreen.NET_CAPACITY; i++) {
            screen.netFishTypes[i] = i < types.length ? types[i] : 126;
            screen.netFishWeights[i] = i < types.length ? weights[i] : 126;
        }
        screen.netCount = types.length;
        screen.saveNet();
    }

    /**
     * The game as the MIDlet makes it on its next start, with the net read from the store.
     */
    static FishingScreen restart() {
        return new FishingScreen(Display.getDisplay(midlet), midlet);
    }

    /**
     * Paints the game on an off-screen image; a missing resource fails here.
     */
    static void draw() {
        screen.paint(Image.createImage(128, 128).getGraphics());
    }
}
