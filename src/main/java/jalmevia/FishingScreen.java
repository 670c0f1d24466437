/*
 * Runs a fishing game on one full-screen canvas. A background thread ticks every 200 ms and
 * advances timed states through updateState, keyPressed moves between screens on input, and paint
 * draws whichever screen screenState names. Both threads share screenState, stateTimer and the
 * game fields, and ticks outside LOADED and SPLASH run under the same monitor that keyPressed
 * holds. A cast goes from the location and equipment choices through startNewCast, which weights
 * the nine fish and sets the bite wait, then to chooseFish and the gauge fight in updateLine, and
 * a kept fish lands in the net arrays. The net is mirrored into a 32-byte record in the "fish"
 * record store, read at construction and rewritten by saveNet.
 */
package jalmevia;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Canvas implementing the Fishing King game screens.
 * <p>
 * Screens:
 * <ul>
 *   <li>SPLASH -> TITLE -> MAIN_MENU</li>
 *   <li>MAIN_MENU -> LOCATION_SELECT -> ROD_SELECT -> BAIT_SELECT -> CAST_POWER -> CASTING -> WAITING_BITE -> BITE -> FIGHT -> CATCH_RESULT/REEL_IN</li>
 *   <li>NET_VIEW, EMPTY_NET, sub-views for credits/instructions/options</li>
 * </ul>
 */
class FishingScreen extends FullCanvas implements Runnable {
    Display display;
    /**
     * Used only to call destroyApp from the sixth main-menu item.
     */
    JalmeVia midlet;

    /**
     * Tone sounds built in loadAssets; playSound selects them by id 0 to 4 in this order: intro,
     * win, lose, cast, menu.
     */
    Sound introSound;
    Sound winSound;
    Sound loseSound;
    Sound castSound;
    Sound menuSound;

    /**
     * Created from the Graphics of the first SPLASH paint and reused by every later paint for
     * pixel blits and flipped arrows, so no scene can be drawn before that paint has happened.
     */
    DirectGraphics directGraphics;

    Image arrowImage;

    /**
     * Pixels of the current location's middle strip, 128 by 80 in 16-bit ARGB 4444 words (20480
     * bytes, 10240 words); loadBackground replaces it when the location changes.
     */
    short[] backgroundPixels;
    Image[] baitImages = new Image[3];
    /**
     * Top and bottom strips: bg0 has 4096 bytes, 2048 words for 128 by 16, and bg1 8192 bytes for
     * 128 by 32.
     */
    short[][] backgroundLayers = new short[2][];

    Image boyImage;
    Image titleImage;
    Image titleBorderImage;

    Image panImage;
    Image menuBackImage;
    Image[] menuOnImages = new Image[3];
    Image[] menuImages = new Image[6];
    Image dirBorderImage;

    /**
     * Held only for one fish-panel paint: loadFishSprite fills it, the panel draws it, then it is
     * set back to null.
     */
    short[] fishPixels;

    Image[] equipImages = new Image[5];
    Image[] hookImages = new Image[3];
    Image[] manImages = new Image[2];
    Image[] pointerImages = new Image[2];
    Image[] poleImages = new Image[2];

    Image powerBorderImage;
    Image selectPowerImage;

    Image[] successImages = new Image[2];
    Image[] floatImages = new Image[4];
    Image[] waterImages = new Image[2];

    int[] barWidths = new int[]{66, 73, 81, 47, 46, 26};
    int[] barHeights = new int[]{14, 14, 12, 14, 12, 12};

    Random random = new Random();

    /**
     * Screen states; paint, keyPressed and updateState each switch on screenState, so the values
     * only need to be distinct.
     */
    static final int SPLASH = 1;
    /**
     * Second logo screen, held for one second after the first.
     */
    static final int SPLASH_HOLD = 111;
    static final int TITLE = 2;
    static final int MAIN_MENU = 3;
    static final int LOCATION_SELECT = 4;
    static final int ROD_SELECT = 5;
    static final int BAIT_SELECT = 6;
    static final int CAST_POWER = 7;
    static final int CASTING = 8;
    static final int WAITING_BITE = 9;
    /**
     * Transient tick state: updateState decides here whether a bite is a nibble or a real bite,
     * and paint draws nothing for it.
     */
    static final int BITE_CHECK = 10;
    static final int BITE = 11;
    static final int FIGHT = 12;
    static final int REEL_IN = 13;
    static final int NET_VIEW = 14;
    static final int EMPTY_NET = 15;
    static final int SELECT_NET_STATE = 16;
    static final int CATCH_RESULT = 17;
    static final int KEEP_FISH = 18;
    static final int NET_FULL = 23;
    static final int FISH_INFO = 24;
    static final int LOADING = 25;
    static final int LOADED = 26;
    static final int CREDITS = 27;
    static final int INSTRUCTIONS = 28;
    static final int OPTIONS = 29;

    /**
     * Raw key codes of the two soft keys; they have no game action, so keyPressed sees them
     * unchanged.
     */
    static final int SOFT_LEFT_KEY = -6;
    static final int SOFT_RIGHT_KEY = -7;

    static final int FRAME_LIMIT = 108;
    /**
     * Net slots; at two bytes each they fill the 32-byte save record.
     */
    static final int NET_CAPACITY = 16;
    static final int MAX_CHANNEL = 255;

    /**
     * Read once while the canvas is built; all layout below derives from these two values.
     */
    int screenWidth = getWidth();
    int screenHeight = getHeight();
    /**
     * Top-left corner of a 120 by 100 panel centred on screen; on a 128 by 128 screen it is (4,
     * 14).
     */
    int panelX = (screenWidth - 120) >> 1;
    int panelY = (screenHeight - 100) >> 1;

    int screenState;
    int pendingCount;
    /**
     * Re-rolled every second FIGHT tick.
     */
    int randomRoll;
    /**
     * Index into the net arrays of the fish shown in NET_VIEW and FISH_INFO, and of the latest
     * catch after recordCatch.
     */
    int netCursor;
    /**
     * Equipment slot 0..4 (rod, line, hook, bait, float) highlighted in ROD_SELECT; it wraps at
     * both ends.
     */
    int equipCursor;
    /**
     * Tick or step counter for the current state, reset on most transitions; several screens use
     * only its low bit to blink.
     */
    int stateTimer;
    /**
     * Row of hintLines shown in BAIT_SELECT, set by prepareBaitSelect; 2 means hook and bait are
     * both present and FIRE may start a cast.
     */
    int hintIndex;
    /**
     * Depth of selection in the setup tabs: 0 is the tab row, 1 the item, and 2, in ROD_SELECT
     * only, the value of the item.
     */
    int focusLevel;
    /**
     * locationIndex is picked in LOCATION_SELECT; lastLocation is the location whose background is
     * loaded, starting at 0 to match background0 from loadAssets.
     */
    int locationIndex;
    int lastLocation;

    /**
     * Choice per equipment slot (rod, line, hook, bait, float). A hook or bait lost to a fish is
     * set to -1, which blocks casting until a choice is made again.
     */
    int[] equipChoice = new int[]{1, 1, 1, 1, 1};
    /**
     * Wrap limits for equipChoice; each slot cycles from 0 to its count minus 1.
     */
    int[] equipChoiceCounts = new int[]{6, 6, 6, 6, 3};

    /**
     * Rolled 0..2 each cast; it adjusts the location stats and is the default index into
     * weatherNames.
     */
    int weatherRoll;
    /**
     * Index 0..4 into timeNames, set by rollWeather.
     */
    int timeOfDay;
    int[] clockParts = new int[2];
    /**
     * Penalties are 6 minus the hook and line choices; their sum is difficulty.
     */
    int hookPenalty;
    int linePenalty;
    int difficulty;
    /**
     * A fight is lost when both gauges pass these limits after tick 60.
     */
    int hitWindowX;
    int hitWindowY;

    /**
     * Cast power 0..5, kept between casts.
     */
    int castPower;
    /**
     * Sums of fish weights before and after bonuses; their ratio shortens waitTime.
     */
    int weightSum;
    int weightTotal;
    /**
     * Ticks spent in WAITING_BITE before a bite check.
     */
    int waitTime;
    /**
     * Outcome of the current cast: 0 bait still on, 1 bait taken, 2 bait and hook taken, 3 fish
     * caught. drawReelIn and the bite countdown read it.
     */
    int biteKind;
    /**
     * Fight gauges, 0 being centred: directionGauge stays within -36..36 and powerGauge within
     * -24..24.
     */
    int directionGauge;
    int powerGauge;
    /**
     * Last direction key (0 left, 1 right) and last power key (2 up, 3 down); pressing the same
     * key again grows the matching streak.
     */
    int directionKey;
    int powerKey;
    int dirStreak;
    int powerStreak;
    /**
     * Base gauge step per key press in FIGHT, 1 + 6 / fishTension.
     */
    int controlStep;
    /**
     * stableCount is the run of consecutive centred ticks; centredFrames counts all centred ticks
     * of the fight.
     */
    int stableCount;
    int centredFrames;

    /**
     * Row 0..8 of fishTable for the hooked fish.
     */
    int fishIndex;
    /**
     * Columns 2 and 3 of the hooked fish's row.
     */
    int fishMaxWeight;
    int fishMinWeight;
    /**
     * Weight in tenths of a pound, as the weight labels print it.
     */
    int catchWeight;
    /**
     * Set per fight by chooseFish; bounds the fish's random step in updateLine.
     */
    int fishTension;
    /**
     * Current pull of the fish: directionSide 0 is left and 1 right, verticalDir 2 is up and 3
     * down, matching the codes in directionKey and powerKey. The streaks count ticks of unbroken
     * pull.
     */
    int directionSide;
    int sideStreak;
    int verticalDir;
    int verticalStreak;

    /**
     * Chance weight per fish row for this cast; cumulativeWeights holds its running sums for
     * chooseFish.
     */
    int[] fishWeights = new int[9];
    int[] cumulativeWeights = new int[9];
    /**
     * Copy of the chosen locationTable row, adjusted by the weather roll in startNewCast.
     */
    int[] locationStats = new int[8];
    /**
     * Net contents, with one type and weight per slot, used slots packed from 0 and 126 for empty.
     * The NET_CAPACITY slots fill the 32-byte save record.
     */
    int[] netFishTypes = new int[NET_CAPACITY];
    int[] netFishWeights = new int[NET_CAPACITY];

    /**
     * Used net slots; recordCatch appends before KEEP_FISH decides, so it can briefly reach
     * NET_CAPACITY.
     */
    int netCount;
    /**
     * Index 0..4 into weatherNames, set by rollWeather.
     */
    int weather;

    /**
     * Byte image of the save record: slot i sits at bytes 2i (type) and 2i + 1 (weight).
     */
    byte[] saveData = new byte[32];

    /**
     * Starts at -1 and is set to 0 after loading; in WAITING_BITE it cycles 0..9.
     */
    int animFrame;
    int centerX = screenWidth >> 1;
    int centerY = screenHeight >> 1;

    /**
     * Nine fish rows of twelve columns, read as row * 12 + column. The code reads column 1 as base
     * tension, 2 and 3 as maximum and minimum weight, 5 and 6 against the bait code, 7, 8 and 10
     * against location columns 3, 5 and 4, and 11 as the base chance weight.
     */
    int[] fishTable = new int[]{
            1, 3, 40, 10, 2, 3, 11, 11, 3, 2, 200, 1,
            2, 4, 55, 15, 1, 1, 12, 12, 2, 2, 300, 1,
            3, 4, 80, 20, 2, 1, 14, 31, 4, 2, 400, 1,
            4, 4, 80, 20, 2, 1, 14, 31, 4, 2, 300, 1,
            5, 2, 80, 20, 1, 1, 11, 11, 2, 2, 200, 1,
            6, 1, 12, 5, 0, 0, 0, 0, 0, 0, 0, 3,
            7, 1, 25, 5, 0, 0, 0, 0, 0, 0, 0, 3,
            8, 3, 25, 5, 0, 2, 21, 0, 0, 1, 0, 3,
            9, 2, 15, 5, 0, 0, 0, 0, 0, 0, 0, 3
    };

    /**
     * Two location rows of eight columns. Column 2 sets the base wait, columns 3 to 5 are matched
     * against fish columns, 6 is the favoured cast power class and 7 the favoured rod choice.
     */
    int[] locationTable = new int[]{
            1, 5, 100, 11, 200, 3, 2, 2,
            2, 3, 120, 31, 300, 4, 2, 3
    };

    /**
     * One code per bait choice; its tens digit is matched against fish column 5 and the whole code
     * against fish column 6.
     */
    int[] baitCodes = new int[]{11, 12, 13, 22, 21, 31};

    /**
     * Width and height of each fish sprite; fish<i>.bin holds width * height * 2 bytes, 8272 for
     * fish 0 (88 by 47).
     */
    int[][] fishSpriteSizes = new int[][]{
            {88, 47}, {89, 48}, {96, 46}, {98, 38}, {100, 51},
            {83, 29}, {81, 53}, {98, 31}, {94, 47}
    };

    /**
     * Main-menu row 0..5; drawScreenFrame also uses it to pick the heading image of the
     * sub-screens.
     */
    int menuCursor;
    /**
     * Selected row in OPTIONS, and the first visible line in INSTRUCTIONS.
     */
    int optionCursor;
    int helpScroll;
    boolean running = true;
    boolean vibrateOn;
    boolean soundOn;
    /**
     * Set while the canvas is hidden; ticks are skipped but keys can still arrive.
     */
    boolean paused;

    /**
     * Segments drawn in the loading bar; each LOADING paint adds one.
     */
    int loadingProgress;

    /**
     * Display strings for all slots, read at offsets worked out in drawRodSelect: rods 0..5, line
     * and hook values 6..11, baits 12..17, floats 18..20.
     */
    static final String[] equipOptions = new String[]{
            "7 ft", "8 ft", "9 ft", "10 ft", "12 ft", "15 ft",
            "2", "3", "4", "5", "6", "7",
            "Bread", "Fish Roe", "Cray fish", "Minnow", "Worm", "Leech",
            "Small", "Normal", "Large"
    };

    /**
     * Indexed by timeOfDay 0..4; index 5 labels a cast with zero power.
     */
    static final String[] timeNames = new String[]{"Dawn", "Morning", "Noon", "Evening", "Mid night", "No power"};

    static final String[] weatherNames = new String[]{"Sunny", "Raining", "Overcast", "Clear", "Windy"};

    static final String[] equipTitles = new String[]{"Rod select", "Line select", "Hook select", "Bait select", "Float select"};

    /**
     * Two lines per hintIndex: hook lost, bait lost, ready to cast.
     */
    static final String[][] hintLines = new String[][]{
            {"Need new hook", "and bait"},
            {"Bait is gone!", "Get new bait!"},
            {"Press key 5", "to start!"}
    };

    static String[] creditLines = new String[]{
            "Northwind Studio", "www.northwindstudio.example", "Bluefin Media", "www.bluefinmedia.example"
    };

    /**
     * Twenty-nine lines, shown seven at a time by drawScrollPanel.
     */
    static final String[] helpLines = new String[]{
            "Before fishing you need", "to choose where to fish",
            "and what rod,line,hook,", "bait and float to use.",
            "Use keys Up and Down to", "move between screens",
            "to make selections.", "Select screens with key",
            "5 and scroll through", "choices using keys Left",
            "and Right. To finalise", "selections press key Up.",
            "Having made selections", "press key 5 to go",
            "through to fish and", "then press keys Left",
            "and Right to control", "power of cast before",
            "casting (press key 5).", "When fish bites (float",
            "sinks) press key 5", "to strike and then keep",
            "direction and power", "gauges centred (they",
            "can be viewed on top", "and right of screen)",
            "with key Left and Right", "(direction) and keys Up",
            "and Down(power)."
    };

    static final String[] optionLabels = new String[]{"Sound on", "Vibrate on"};

    static final String[] locationNames = new String[]{"Weedbed", "Reservior"};

    /**
     * Reads the saved net before any asset loads. LOADED makes the first paint switch to SPLASH,
     * and the tick thread then runs the splash and loading sequence.
     */
    public FishingScreen(Display display, JalmeVia midlet) {
        this.midlet = midlet;
        this.display = display;
        vibrateOn = true;
        soundOn = true;
        screenState = LOADED;
        animFrame = -1;
        initSave();
    }

    /**
     * Loads every image and sound in a fixed order while screenState is LOADING. After each group
     * it repaints the loading bar's area and waits in serviceRepaints, so each flush lets paint
     * add one bar segment; with one paint per flush, the 18 flushes give 18 segments of 4 pixels
     * that end at x 96, the right edge of the bar frame. The first failure skips all later loads
     * and leaves those fields null.
     */
    void loadAssets() {
        try {
            backgroundPixels = loadPixelData("background0.bin", 20480);
            repaint(23, 104, 74, 12);
            serviceRepaints();

            backgroundLayers[0] = loadPixelData("bg0.bin", 4096);
            backgroundLayers[1] = loadPixelData("bg1.bin", 8192);
            repaint(23, 104, 74, 12);
            serviceRepaints();

            titleImage = Image.createImage("/title.png");
            repaint(23, 104, 74, 12);
            serviceRepaints();

            titleBorderImage = Image.createImage("/titleborder.png");
            repaint(23, 104, 74, 12);
            serviceRepaints();

            panImage = Image.createImage("/pan.png");
            repaint(23, 104, 74, 12);
            serviceRepaints();

            menuBackImage = Image.createImage("/menuback.png");
            for (int i = 0; i < menuOnImages.length; i++) {
                menuOnImages[i] = Image.createImage("/menuon" + i + ".png");
            }
            repaint(23, 104, 74, 12);
            serviceRepaints();

            arrowImage = Image.createImage("/arrow.png");
            repaint(23, 104, 74, 12);
            serviceRepaints();

            for (int i = 0; i < baitImages.length; i++) {
                baitImages[i] = Image.createImage("/bait" + i + ".png");
            }
            for (int i = 0; i < menuImages.length; i++) {
                menuImages[i] = Image.createImage("/menu" + i + ".png");
            }
            repaint(23, 104, 74, 12);
            serviceRepaints();

            dirBorderImage = Image.createImage("/dirborder.png");
            for (int i = 0; i < equipImages.length; i++) {
                equipImages[i] = Image.createImage("/equip" + i + ".png");
            }
            repaint(23, 104, 74, 12);
            serviceRepaints();

            for (int i = 0; i < hookImages.length; i++) {
                hookImages[i] = Image.createImage("/hook" + i + ".png");
            }
            repaint(23, 104, 74, 12);
            serviceRepaints();

            for (int i = 0; i < manImages.length; i++) {
                manImages[i] = Image.createImage("/man" + i + ".png");
            }
            repaint(23, 104, 74, 12);
            serviceRepaints();

            for (int i = 0; i < pointerImages.length; i++) {
                pointerImages[i] = Image.createImage("/pointer" + i + ".png");
            }
            repaint(23, 104, 74, 12);
            serviceRepaints();

            for (int i = 0; i < poleImages.length; i++) {
                poleImages[i] = Image.createImage("/pole" + i + ".png");
            }
            repaint(23, 104, 74, 12);
            serviceRepaints();

            powerBorderImage = Image.createImage("/powerborder.png");
            repaint(23, 104, 74, 12);
            serviceRepaints();

            repaint(23, 104, 74, 12);
            serviceRepaints();

            selectPowerImage = Image.createImage("/selectpower.png");
            for (int i = 0; i < successImages.length; i++) {
                successImages[i] = Image.createImage("/success" + i + ".png");
            }
            repaint(23, 104, 74, 12);
            serviceRepaints();

            for (int i = 0; i < floatImages.length; i++) {
                floatImages[i] = Image.createImage("/zzi" + i + ".png");
            }
            for (int i = 0; i < waterImages.length; i++) {
                waterImages[i] = Image.createImage("/zziwater" + i + ".png");
            }
            repaint(23, 104, 74, 12);
            serviceRepaints();

            // Each tone file has a fixed length, and readResource returns an array of exactly that
            // length.
            byte[][] soundBytes = new byte[5][];
            soundBytes[0] = readResource("intro.ott", 29);
            soundBytes[1] = readResource("win.ott", 20);
            soundBytes[2] = readResource("lose.ott", 28);
            soundBytes[3] = readResource("cast.ott", 20);
            soundBytes[4] = readResource("menu.ott", 14);

            // FORMAT_TONE makes each Sound treat its bytes as tone sequence data.
            introSound = new Sound(soundBytes[0], Sound.FORMAT_TONE);
            winSound = new Sound(soundBytes[1], Sound.FORMAT_TONE);
            loseSound = new Sound(soundBytes[2], Sound.FORMAT_TONE);
            castSound = new Sound(soundBytes[3], Sound.FORMAT_TONE);
            menuSound = new Sound(soundBytes[4], Sound.FORMAT_TONE);
            repaint(23, 104, 74, 12);
            serviceRepaints();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Swaps the background strip only when the chosen location differs from lastLocation; the
     * caller updates lastLocation afterwards. The old array is dropped first so it can be
     * collected before the new 20480 bytes are read, and a failed load leaves backgroundPixels
     * null.
     */
    void loadBackground() {
        if (locationIndex == lastLocation) {
            return;
        }
        backgroundPixels = null;
        try {
            backgroundPixels = loadPixelData("background" + locationIndex + ".bin", 20480);
        } catch (Exception e) {
        }
    }

    /**
     * Stops the chosen tone and plays it once from the start; an unknown id does nothing, and any
     * exception, such as a sound left null by a failed load, is swallowed.
     */
    void playSound(int soundId) {
        try {
            switch (soundId) {
                case 0:
                    introSound.stop();
                    introSound.play(1);
                    break;
                case 1:
                    winSound.stop();
                    winSound.play(1);
                    break;
                case 2:
                    loseSound.stop();
                    loseSound.play(1);
                    break;
                case 3:
                    castSound.stop();
                    castSound.play(1);
                    break;
                case 4:
                    menuSound.stop();
                    menuSound.play(1);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads up to size bytes of a JAR resource into an array of exactly size bytes. The array is
     * allocated before the read, so when the resource is missing the read throws, the exception is
     * swallowed and the array comes back unfilled.
     */
    private byte[] readResource(String name, int size) {
        byte[] data = null;
        try {
            InputStream stream = getClass().getResourceAsStream("/" + name);
            data = new byte[size];
            stream.read(data, 0, size);
            stream.close();
            stream = null;
            System.gc();
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Packs each pair of bytes big-endian into one 16-bit pixel, so bytes 0x12 and 0x34 give
     * 0x1234. Masking the low byte with 0xFF stops sign extension from overwriting the high byte;
     * byteLength should be even for every byte to be used.
     */
    public short[] loadPixelData(String resourceName, int byteLength) {
        byte[] bytes = readResource(resourceName, byteLength);
        short[] pixels = new short[byteLength >> 1];
        for (int i = 0; i < bytes.length >> 1; i++) {
            pixels[i] = (short) ((bytes[2 * i] << 8 & 0xFF00) | bytes[2 * i + 1] & 0xFF);
        }
        return pixels;
    }

    /**
     * The IllegalStateException that startVibra can throw is ignored, so a device that refuses
     * vibration does not break the tick or key handler.
     */
    void vibrate(int intensity, long durationMs) {
        try {
            DeviceControl.startVibra(intensity, durationMs);
        } catch (IllegalStateException e) {
        }
    }

    /**
     * SPLASH shows the first logo and, on its paint, creates directGraphics; SPLASH_HOLD clears to
     * white and shows the second logo. Each image is loaded per paint and released right after, so
     * neither stays in memory.
     */
    void drawSplash(Graphics g) {
        Image image = null;
        if (screenState == SPLASH) {
            directGraphics = DirectUtils.getDirectGraphics(g);
            try {
                image = Image.createImage("/logos.png");
                g.drawImage(image, screenWidth >> 1, screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
            } catch (Exception e) {
            }
        } else {
            try {
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, screenWidth, screenHeight);
                image = Image.createImage("/tsunami.png");
                g.drawImage(image, screenWidth >> 1, screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
            } catch (Exception e) {
            }
        }
        image = null;
        System.gc();
    }

    /**
     * One credit line every 18 pixels from y 36.
     */
    void drawCredits(Graphics g) {
        drawScreenFrame(g);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        for (int i = 0; i < creditLines.length; i++) {
            g.drawString(creditLines[i], screenWidth >> 1, 36 + i * 18, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Draws the highlight bar under the selected row in the colour drawScreenFrame left set, then
     * a box and label per row, 40 pixels apart. A ticked setting gets a white fill, and the right
     * soft-key label offers Mark or Unmark for the row under the cursor, matching the toggle in
     * keyPressed.
     */
    void drawOptions(Graphics g) {
        drawScreenFrame(g);
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        g.setFont(font);

        g.fillRect(panelX + 15, panelY + 35 + optionCursor * 40, 125, font.getHeight() + 4);

        for (int i = 0; i < optionLabels.length; i++) {
            g.drawRect(panelX, panelY + 38 + i * 40, 11, 11);
        }

        for (int i = 0; i < optionLabels.length; i++) {
            if (i == optionCursor) {
                g.setColor(0xFF0000);
            } else {
                g.setColor(0xFF66);
            }
            g.drawString(optionLabels[i], panelX + 20, panelY + 37 + i * 40, Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        if (soundOn) {
            g.fillRect(panelX + 2, panelY + 40, 8, 8);
            if (optionCursor == 0) {
                g.setColor(0);
                g.drawString("Unmark", screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
            }
        } else if (optionCursor == 0) {
            g.setColor(0);
            g.drawString("Mark", screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
        }

        g.setColor(0xFFFFFF);
        if (vibrateOn) {
            g.fillRect(panelX + 2, panelY + 80, 8, 8);
            if (optionCursor == 1) {
                g.setColor(0);
                g.drawString("Unmark", screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
            }
        } else if (optionCursor == 1) {
            g.setColor(0);
            g.drawString("Mark", screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
        }

        g.setColor(0);
        g.drawString("OK", 1, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * Tick loop: sleeps 200 ms and then advances the state unless paused. Exceptions are swallowed
     * so one failed tick does not end the loop, which runs until running turns false.
     */
    public void run() {
        while (running) {
            try {
                Thread.sleep(200L);
                if (!paused) {
                    // Ticks hold the lock that keyPressed takes, except up to SPLASH: loadAssets
                    // waits in serviceRepaints for the event thread, which runs keyPressed.
                    if (screenState == LOADED || screenState == SPLASH) {
                        updateState();
                    } else {
                        synchronized (this) {
                            updateState();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Pausing only stops ticks; timers resume from where they were when the canvas shows again.
     */
    public void hideNotify() {
        paused = true;
    }

    public void showNotify() {
        paused = false;
    }

    /**
     * States without a case, such as BITE_CHECK, draw nothing.
     */
    public void paint(Graphics g) {
        switch (screenState) {
            case SPLASH:
            case SPLASH_HOLD:
                drawSplash(g);
                break;
            case TITLE:
                drawTitle(g);
                break;
            case MAIN_MENU:
                drawMainMenu(g);
                break;
            case LOCATION_SELECT:
                drawLocationSelect(g);
                break;
            case ROD_SELECT:
                drawRodSelect(g);
                break;
            case BAIT_SELECT:
                drawBaitSelect(g);
                break;
            case CAST_POWER:
                drawCastPower(g);
                break;
            case CASTING:
                drawCasting(g);
                break;
            case WAITING_BITE:
                drawWaitingBite(g);
                break;
            case BITE:
                drawBite(g);
                break;
            case FIGHT:
                drawFightScreen(g);
                break;
            case REEL_IN:
                drawReelIn(g);
                break;
            case NET_VIEW:
                drawNetFish(g);
                break;
            case EMPTY_NET:
                drawEmptyNet(g);
                break;
            case CATCH_RESULT:
                drawCatchResult(g);
                break;
            case KEEP_FISH:
                drawKeepFish(g);
                break;
            case NET_FULL:
                drawNetFull(g);
                break;
            case FISH_INFO:
                drawFishInfo(g);
                break;
            case LOADING:
                drawLoadingBar(g);
                break;
            case LOADED:
                // LOADED only switches to SPLASH; the next tick starts the splash sequence, and
                // the splash paint that follows creates directGraphics.
                screenState = SPLASH;
                break;
            case CREDITS:
                drawCredits(g);
                break;
            case INSTRUCTIONS:
                drawScrollPanel(g, "Instructions", helpLines);
                break;
            case OPTIONS:
                drawOptions(g);
                break;
        }
    }

    /**
     * Each call adds one 4-pixel segment, so the bar grows with the number of paints, not with the
     * bytes loaded; segment i is 4i steps darker in red.
     */
    void drawLoadingBar(Graphics g) {
        g.setColor(0xFF);
        g.drawRect(23, 104, 73, 11);
        loadingProgress++;
        for (int i = 0; i < loadingProgress; i++) {
            g.setColor(0xFF - (i << 2), 0x21, 0x21);
            g.fillRect(24 + (i << 2), 105, 4, 10);
        }
    }

    /**
     * Handles one key for the current screen under the canvas monitor, so it never runs in the
     * middle of a tick after the splash. Keys with a game action are reduced to it; others keep
     * their raw code, which is why the cases mix game actions, KEY_NUM constants and soft keys.
     * States without a case, such as CASTING or BITE_CHECK, ignore keys.
     */
    public synchronized void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        switch (action) {
            case UP:
            case LEFT:
            case RIGHT:
            case DOWN:
            case FIRE:
                break;
            default:
                action = keyCode;
                break;
        }

        switch (screenState) {
            // Any key leaves the title. TITLE is entered only once, after loading, so its border
            // image can be dropped.
            case TITLE:
                stateTimer = 0;
                screenState = MAIN_MENU;
                repaint(0, 0, screenWidth, screenHeight);
                titleBorderImage = null;
                System.gc();
                break;
            case MAIN_MENU:
                // Select (right soft key or FIRE) opens the item under menuCursor; Up and Down
                // move it within 0..5 and click when sound is on.
                if (keyCode == SOFT_RIGHT_KEY || action == FIRE) {
                    if (menuCursor == 0) {
                        screenState = LOCATION_SELECT;
                        focusLevel = 0;
                        locationIndex = 0;
                        stateTimer = 0;
                        repaint(0, 0, screenWidth, screenHeight);
                    } else if (menuCursor == 1) {
                        // An empty net goes straight to EMPTY_NET, so NET_VIEW never shows a slot
                        // that holds no fish.
                        if (netCount == 0) {
                            screenState = EMPTY_NET;
                            stateTimer = 0;
                        } else {
                            screenState = NET_VIEW;
                            focusLevel = 0;
                            locationIndex = 0;
                            stateTimer = 0;
                            netCursor = 0;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                    } else if (menuCursor == 2) {
                        screenState = INSTRUCTIONS;
                        optionCursor = 0;
                        helpScroll = 0;
                        stateTimer = 0;
                        repaint(0, 0, screenWidth, screenHeight);
                    } else if (menuCursor == 3) {
                        screenState = OPTIONS;
                        optionCursor = 0;
                        repaint(0, 0, screenWidth, screenHeight);
                    } else if (menuCursor == 4) {
                        screenState = CREDITS;
                        stateTimer = 0;
                        repaint(0, 0, screenWidth, screenHeight);
                    } else if (menuCursor == 5) {
                        midlet.destroyApp(true);
                    }
                } else {
                    switch (action) {
                        case UP:
                            if (menuCursor > 0) {
                                menuCursor--;
                            }
                            if (soundOn) {
                                playSound(4);
                            }
                            break;
                        case DOWN:
                            if (menuCursor < menuImages.length - 1) {
                                menuCursor++;
                            }
                            if (soundOn) {
                                playSound(4);
                            }
                            break;
                    }
                }
                break;
            case LOCATION_SELECT:
                // At focus 0, Right moves to the equipment tab and Left wraps round to the bait
                // tab; at focus 1, Left and Right cycle between the two locations. Either soft key
                // returns to the menu.
                if (keyCode == SOFT_RIGHT_KEY || keyCode == SOFT_LEFT_KEY) {
                    screenState = MAIN_MENU;
                    repaint(0, 0, screenWidth, screenHeight);
                    return;
                }
                switch (action) {
                    case FIRE:
                    case KEY_NUM5:
                        // FIRE toggles between the tab row and the location chooser.
                        focusLevel++;
                        if (focusLevel > 1) {
                            focusLevel = 0;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                    case RIGHT:
                        if (focusLevel == 0) {
                            screenState = ROD_SELECT;
                            repaint(0, 0, screenWidth, screenHeight);
                        } else {
                            locationIndex++;
                            if (locationIndex > 1) {
                                locationIndex = 0;
                            }
                            repaint(0, 0, screenWidth, screenHeight);
                        }
                        break;
                    case LEFT:
                        if (focusLevel == 0) {
                            // prepareBaitSelect must run before entering BAIT_SELECT, since that
                            // screen shows hintLines[hintIndex] and casting depends on it.
                            prepareBaitSelect();
                            screenState = BAIT_SELECT;
                            repaint(0, 0, screenWidth, screenHeight);
                        } else {
                            locationIndex--;
                            if (locationIndex < 0) {
                                locationIndex = 1;
                            }
                            repaint(0, 0, screenWidth, screenHeight);
                        }
                        break;
                    case UP:
                        if (focusLevel == 1) {
                            focusLevel = 0;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                    case DOWN:
                        if (focusLevel == 0) {
                            focusLevel = 1;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                }
                break;
            case ROD_SELECT:
                // Three levels: focus 0 moves between tabs, focus 1 moves equipCursor across the
                // five slots, focus 2 cycles the chosen slot's value with wrap-around.
                if (keyCode == SOFT_RIGHT_KEY || keyCode == SOFT_LEFT_KEY) {
                    screenState = MAIN_MENU;
                    repaint(0, 0, screenWidth, screenHeight);
                    return;
                }
                switch (action) {
                    case RIGHT:
                        if (focusLevel == 0) {
                            prepareBaitSelect();
                            screenState = BAIT_SELECT;
                            repaint(0, 0, screenWidth, screenHeight);
                        } else if (focusLevel == 1) {
                            equipCursor++;
                            if (equipCursor > 4) {
                                equipCursor = 0;
                            }
                            repaint(0, 0, screenWidth, screenHeight);
                        } else {
                            // With a count of 6, choice 5 steps to 6 and wraps to 0.
                            equipChoice[equipCursor]++;
                            if (equipChoice[equipCursor] >= equipChoiceCounts[equipCursor]) {
                                equipChoice[equipCursor] = 0;
                            }
                            repaint(0, 0, screenWidth, screenHeight);
                        }
                        break;
                    case LEFT:
                        if (focusLevel == 0) {
                            screenState = LOCATION_SELECT;
                            repaint(0, 0, screenWidth, screenHeight);
                        } else if (focusLevel == 1) {
                            equipCursor--;
                            if (equipCursor < 0) {
                                equipCursor = 4;
                            }
                            repaint(0, 0, screenWidth, screenHeight);
                        } else {
                            equipChoice[equipCursor]--;
                            if (equipChoice[equipCursor] < 0) {
                                equipChoice[equipCursor] = equipChoiceCounts[equipCursor] - 1;
                            }
                            repaint(0, 0, screenWidth, screenHeight);
                        }
                        break;
                    case UP:
                        if (focusLevel > 0) {
                            focusLevel--;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                    case DOWN:
                    case FIRE:
                    case KEY_NUM5:
                        if (focusLevel < 2) {
                            focusLevel++;
                        }
                        // Entering value editing on a lost item (-1) sets it to choice 0, giving
                        // the slot a valid choice again so prepareBaitSelect no longer reports it.
                        if (focusLevel == 2 && equipChoice[equipCursor] == -1) {
                            equipChoice[equipCursor] = 0;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                }
                break;
            case BAIT_SELECT:
                if (keyCode == SOFT_RIGHT_KEY || keyCode == SOFT_LEFT_KEY) {
                    screenState = MAIN_MENU;
                    repaint(0, 0, screenWidth, screenHeight);
                    return;
                }
                // FIRE casts only when hintIndex is 2, meaning hook and bait are both present;
                // Left and Right move to the neighbouring tabs.
                switch (action) {
                    case FIRE:
                        if (hintIndex == 2) {
                            // loadBackground compares against the old lastLocation, so it must run
                            // before lastLocation is updated.
                            loadBackground();
                            screenState = CAST_POWER;
                            lastLocation = locationIndex;
                            repaint(0, 0, screenWidth, screenHeight);
                        }
                        break;
                    case RIGHT:
                        screenState = LOCATION_SELECT;
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                    case LEFT:
                        screenState = ROD_SELECT;
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                }
                break;
            case CAST_POWER:
                // castPower runs 0..5; FIRE starts the swing even at 0, which CASTING answers with
                // "No power".
                switch (action) {
                    case RIGHT:
                        if (castPower < 5) {
                            castPower++;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                    case LEFT:
                        if (castPower > 0) {
                            castPower--;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                    case FIRE:
                    case KEY_NUM5:
                        screenState = CASTING;
                        stateTimer = 0;
                        repaint(0, 0, screenWidth, screenHeight);
                        if (vibrateOn) {
                            vibrate(50, 300);
                        }
                        break;
                }
                break;
            case WAITING_BITE:
                // Reeling in while waiting ends the cast as it stands: biteKind is not changed, so
                // an untouched bait is shown back on the hook.
                switch (action) {
                    case FIRE:
                    case KEY_NUM5:
                        screenState = REEL_IN;
                        stateTimer = 0;
                        repaint(0, 0, screenWidth, screenHeight);
                        if (soundOn) {
                            playSound(2);
                        }
                        break;
                }
                break;
            case BITE:
                switch (action) {
                    case FIRE:
                    case KEY_NUM5:
                        // A strike counts only from the fourth BITE tick, when drawBite shows
                        // the fully sunk float. Striking earlier loses the bait, and half the time
                        // the hook too.
                        if (stateTimer >= 3) {
                            chooseFish();
                            screenState = FIGHT;
                            stateTimer = 0;
                        } else {
                            biteKind = randomInRange(1, 3);
                            equipChoice[3] = -1;
                            if (biteKind == 2) {
                                equipChoice[2] = -1;
                            }
                            screenState = REEL_IN;
                            stateTimer = 0;
                            if (soundOn) {
                                playSound(2);
                            }
                            repaint(0, 0, screenWidth, screenHeight);
                        }
                        break;
                }
                break;
            case FIGHT:
                // Each press moves a gauge by controlStep plus a streak that grows while the same
                // key repeats and resets when the key changes. With controlStep 2, three Up
                // presses move powerGauge by 2, 3 and 4, 9 in all; the clamps keep the gauges
                // within 24 and 36 of centre.
                switch (action) {
                    case UP:
                    case KEY_NUM2:
                        if (powerKey == 2) {
                            powerStreak++;
                        } else {
                            powerKey = 2;
                            powerStreak = 0;
                        }
                        powerGauge -= controlStep + powerStreak;
                        if (powerGauge < -24) {
                            powerGauge = -24;
                        }
                        break;
                    case DOWN:
                    case KEY_NUM8:
                        if (powerKey == 3) {
                            powerStreak++;
                        } else {
                            powerKey = 3;
                            powerStreak = 0;
                        }
                        powerGauge += controlStep + powerStreak;
                        if (powerGauge > 24) {
                            powerGauge = 24;
                        }
                        break;
                    case LEFT:
                    case KEY_NUM4:
                        if (directionKey == 0) {
                            dirStreak++;
                        } else {
                            directionKey = 0;
                            dirStreak = 0;
                        }
                        directionGauge -= controlStep + dirStreak;
                        if (directionGauge < -36) {
                            directionGauge = -36;
                        }
                        break;
                    case RIGHT:
                    case KEY_NUM6:
                        if (directionKey == 1) {
                            dirStreak++;
                        } else {
                            directionKey = 1;
                            dirStreak = 0;
                        }
                        directionGauge += controlStep + dirStreak;
                        if (directionGauge > 36) {
                            directionGauge = 36;
                        }
                        break;
                }
                break;
            case REEL_IN:
                // After a lost or abandoned cast, key 5 returns to the bait tab, whose hint
                // reports what is missing.
                switch (action) {
                    case FIRE:
                    case KEY_NUM5:
                        prepareBaitSelect();
                        System.gc();
                        screenState = BAIT_SELECT;
                        stateTimer = 0;
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                }
                break;
            case NET_VIEW:
                // Soft keys are handled by raw code first; they carry no game action, so the
                // second switch below never matches them.
                switch (keyCode) {
                    case SOFT_RIGHT_KEY:
                        netCursor = 0;
                        screenState = MAIN_MENU;
                        repaint(0, 0, screenWidth, screenHeight);
                        return;
                    case SOFT_LEFT_KEY:
                        // Returns the fish under the cursor to the water. An emptied net switches
                        // to EMPTY_NET, and a cursor left past the last fish steps back onto it.
                        removeNetFish();
                        if (netCount == 0) {
                            screenState = EMPTY_NET;
                            repaint(0, 0, screenWidth, screenHeight);
                            return;
                        }
                        if (netCursor == netCount) {
                            netCursor--;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                }
                switch (action) {
                    case LEFT:
                        if (netCursor > 0) {
                            netCursor--;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                    case RIGHT:
                        if (netCursor < netCount - 1) {
                            netCursor++;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                }
                break;
            case EMPTY_NET:
                switch (keyCode) {
                    case SOFT_RIGHT_KEY:
                        screenState = MAIN_MENU;
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                }
                break;
            case CATCH_RESULT:
                // Confirming shows the caught fish's sprite and weight on KEEP_FISH.
                switch (action) {
                    case FIRE:
                    case KEY_NUM5:
                        stateTimer = 0;
                        screenState = KEEP_FISH;
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                }
                break;
            case KEEP_FISH:
                // recordCatch already appended the fish in memory. The right soft key keeps it:
                // the net is saved while, with the new fish counted, fewer than NET_CAPACITY slots
                // are in use, and otherwise the player goes to NET_FULL.
                switch (keyCode) {
                    case SOFT_RIGHT_KEY:
                        if (netCount < NET_CAPACITY) {
                            saveNet();
                            prepareBaitSelect();
                            screenState = BAIT_SELECT;
                            stateTimer = 0;
                            repaint(0, 0, screenWidth, screenHeight);
                        } else {
                            screenState = NET_FULL;
                            stateTimer = 0;
                            repaint(0, 0, screenWidth, screenHeight);
                        }
                        break;
                    case SOFT_LEFT_KEY:
                        // Releasing the fish empties the appended slot, and the store is not
                        // written.
                        netCount--;
                        netFishTypes[netCount] = 126;
                        netFishWeights[netCount] = 126;
                        prepareBaitSelect();
                        screenState = BAIT_SELECT;
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                }
                break;
            case NET_FULL:
                // The left soft key opens the net so a fish can be picked to give up, starting at
                // the first slot.
                switch (keyCode) {
                    case SOFT_LEFT_KEY:
                        netCursor = 0;
                        screenState = FISH_INFO;
                        stateTimer = 0;
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                }
                break;
            case FISH_INFO:
                // The right soft key drops the new fish from the last used slot without writing
                // the store. The left soft key removes the fish under the cursor and saves the
                // net, which keeps the new one.
                switch (keyCode) {
                    case SOFT_RIGHT_KEY:
                        netCount--;
                        netFishTypes[netCount] = 126;
                        netFishWeights[netCount] = 126;
                        screenState = BAIT_SELECT;
                        prepareBaitSelect();
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                    case SOFT_LEFT_KEY:
                        removeNetFish();
                        screenState = BAIT_SELECT;
                        prepareBaitSelect();
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                }
                switch (action) {
                    case LEFT:
                        if (netCursor > 0) {
                            netCursor--;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                    case RIGHT:
                        if (netCursor < netCount - 1) {
                            netCursor++;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                }
                break;
            case CREDITS:
                if (keyCode == SOFT_RIGHT_KEY) {
                    screenState = MAIN_MENU;
                    repaint(0, 0, screenWidth, screenHeight);
                }
                break;
            case INSTRUCTIONS:
                // optionCursor is the first visible line; the limit of length - 7 keeps a full
                // page of seven lines in view, so it tops out at 22 for the 29 help lines.
                if (keyCode == SOFT_RIGHT_KEY) {
                    screenState = MAIN_MENU;
                    repaint(0, 0, screenWidth, screenHeight);
                    return;
                }
                switch (action) {
                    case UP:
                        if (optionCursor > 0) {
                            optionCursor--;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                    case DOWN:
                        if (optionCursor < helpLines.length - 7) {
                            optionCursor++;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                }
                break;
            case OPTIONS:
                // The left soft key leaves; the right soft key toggles the setting under the
                // cursor and returns before the cursor keys are checked.
                if (keyCode == SOFT_LEFT_KEY) {
                    screenState = MAIN_MENU;
                    return;
                }
                if (keyCode == SOFT_RIGHT_KEY) {
                    switch (optionCursor) {
                        case 0:
                            soundOn = !soundOn;
                            repaint(0, 0, screenWidth, screenHeight);
                            return;
                        case 1:
                            vibrateOn = !vibrateOn;
                            repaint(0, 0, screenWidth, screenHeight);
                            return;
                    }
                }
                switch (action) {
                    case UP:
                        if (optionCursor > 0) {
                            optionCursor--;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                    case DOWN:
                        if (optionCursor < optionLabels.length - 1) {
                            optionCursor++;
                        }
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                }
                break;
        }
    }

    /**
     * Advances the timed parts of the current state once per tick; states without a case simply
     * wait for keys.
     */
    void updateState() {
        switch (screenState) {
            // Runs the whole splash sequence in one tick: 2.5 s of the first logo, 1 s of the
            // second, then loadAssets while LOADING paints the bar. This tick holds no lock, so
            // the event thread can paint and handle keys during the waits.
            case SPLASH:
                repaint(0, 0, screenWidth, screenHeight);
                try {
                    Thread.sleep(2500);
                } catch (Exception e) {
                }
                screenState = SPLASH_HOLD;
                repaint(0, 0, screenWidth, screenHeight);
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                screenState = LOADING;
                loadAssets();
                screenState = TITLE;
                stateTimer = 0;
                animFrame = 0;
                if (soundOn) {
                    playSound(0);
                }
                System.gc();
                repaint(0, 0, screenWidth, screenHeight);
                break;
            case TITLE:
                repaint(0, 0, screenWidth, screenHeight);
                stateTimer++;
                break;
            case MAIN_MENU:
                repaint(0, 0, screenWidth, screenHeight);
                // Toggles between 0 and 1 for the blinking menu pointer.
                stateTimer = (++stateTimer & 1);
                break;
            // With zero power, "No power" shows for two ticks and the game returns to CAST_POWER.
            // Otherwise the swing runs seven ticks before startNewCast, and drawCasting plays the
            // cast sound on tick 1.
            case CASTING:
                if (castPower == 0) {
                    if (stateTimer > 1) {
                        screenState = CAST_POWER;
                        stateTimer = 0;
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                    }
                } else {
                    if (stateTimer > 6) {
                        startNewCast();
                        screenState = WAITING_BITE;
                        stateTimer = 0;
                        repaint(0, 0, screenWidth, screenHeight);
                        break;
                    }
                    repaint(0, 0, screenWidth, screenHeight);
                }
                stateTimer++;
                break;
            // animFrame cycles 0..9, so drawWaitingBite switches between weather and time every
            // five ticks. The bite countdown runs only while biteKind is 0, with the bait still on.
            case WAITING_BITE:
                animFrame++;
                if (animFrame > 9) {
                    animFrame = 0;
                }
                if (biteKind == 0) {
                    stateTimer++;
                    if (stateTimer >= waitTime) {
                        stateTimer = 0;
                        screenState = BITE_CHECK;
                    }
                }
                repaint(0, 0, screenWidth, screenHeight);
                break;
            // A roll of 0..23 below difficulty makes a nibble: the player is back to waiting with
            // a short buzz, and one time in two the bait is taken, which stops the countdown until
            // the player reels in. Otherwise the fish really bites, with a longer buzz. Difficulty
            // 10 gives a nibble on 10 of the 24 rolls.
            case BITE_CHECK:
                if (difficulty > randomInRange(0, 24)) {
                    stateTimer = 0;
                    if (randomInRange(0, 2) == 1) {
                        biteKind = 1;
                        equipChoice[3] = -1;
                    }
                    screenState = WAITING_BITE;
                    if (vibrateOn) {
                        vibrate(50, 150);
                    }
                } else {
                    if (vibrateOn) {
                        vibrate(50, 400);
                    }
                    stateTimer = 0;
                    screenState = BITE;
                }
                break;
            case BITE:
                // Eleven BITE ticks without a strike let the fish take the bait; the game is back
                // in WAITING_BITE, and with biteKind 1 no new bite can come.
                if (stateTimer > 10) {
                    screenState = WAITING_BITE;
                    biteKind = 1;
                    equipChoice[3] = -1;
                    stateTimer = 0;
                } else {
                    repaint(0, 0, screenWidth, screenHeight);
                    stateTimer++;
                }
                break;
            // Each tick lets the fish move the gauges in updateLine, which may already lose the
            // fight. A fish is landed after 15 centred ticks in a row or 25 centred ticks in all.
            // At the time limit, 120 minus the line choice (119 ticks for choice 1), 20 to 24
            // centred ticks land it one time in three and 16 to 19 one time in six; fewer lose it.
            case FIGHT:
                stateTimer++;
                if ((stateTimer & 1) == 0) {
                    randomRoll = randomInRange(0, 10);
                }
                updateLine();
                if (screenState == FIGHT) {
                    if (stableCount > 14) {
                        recordCatch();
                        // Breaking out here skips the loss handling below.
                        break;
                    }
                    if (centredFrames > 24) {
                        recordCatch();
                        break;
                    }
                    if (stateTimer > 120 - equipChoice[1]) {
                        if (centredFrames > 19) {
                            if (randomInRange(0, 3) == 0) {
                                recordCatch();
                                break;
                            }
                            screenState = REEL_IN;
                        } else if (centredFrames > 15) {
                            if (randomInRange(0, 6) == 0) {
                                recordCatch();
                                break;
                            }
                            screenState = REEL_IN;
                        } else {
                            screenState = REEL_IN;
                        }
                    } else {
                        repaint(0, 0, screenWidth, screenHeight);
                    }
                }
                // Any loss costs the bait. In biteKind 2, one roll in two, it costs the hook as
                // well. The -1 in equipChoice is what prepareBaitSelect and the cast check test.
                if (screenState == REEL_IN) {
                    biteKind = randomInRange(1, 3);
                    equipChoice[3] = -1;
                    if (biteKind == 2) {
                        equipChoice[2] = -1;
                    }
                    repaint(0, 0, screenWidth, screenHeight);
                    if (soundOn) {
                        playSound(2);
                    }
                }
                break;
            case CATCH_RESULT:
                repaint(0, 0, screenWidth, screenHeight);
                stateTimer++;
                break;
            case LOADING:
                repaint(0, 0, screenWidth, screenHeight);
                break;
            case LOADED:
                repaint(0, 0, screenWidth, screenHeight);
                break;
        }
    }

    /**
     * Takes roll modulo (max - min) and adds min, so a non-negative roll gives min..max - 1:
     * randomInRange(0, 24) yields 0..23 and randomInRange(-7, 7) yields -7..6. max must exceed
     * min, or the modulo divides by zero.
     */
    int randomInRange(int min, int max) {
        int roll = random.nextInt();
        if (roll < 0) {
            roll = -roll;
        }
        return roll % (max - min) + min;
    }

    /**
     * Opens the store without creating it; if that throws, the store is created with one 32-byte
     * record of 126s, every net slot empty. As the first record added, it gets record ID 1, the ID
     * that readSave and writeSave use.
     */
    private void ensureSaveRecord() {
        RecordStore store = null;
        try {
            try {
                store = RecordStore.openRecordStore("fish", false);
            } catch (Exception e) {
                byte[] blank = new byte[32];
                for (int i = 0; i < blank.length; i++) {
                    blank[i] = 126;
                }
                store = RecordStore.openRecordStore("fish", true);
                store.addRecord(blank, 0, blank.length);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Overwrites record 1 with the whole net image; errors are swallowed and the in-memory net
     * stays as it is.
     */
    private void writeSave(byte[] data) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("fish", false);
            store.setRecord(1, data, 0, data.length);
        } catch (Exception e) {
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the bytes of record 1, or null if the store or the record cannot be read.
     */
    private byte[] readSave() {
        byte[] data = null;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("fish", false);
            data = store.getRecord(1);
        } catch (Exception e) {
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
        return data;
    }

    // Each net slot takes two bytes (fish type, weight); 126 marks an empty slot.
    void initSave() {
        ensureSaveRecord();
        saveData = readSave();
        netCount = 0;
        // Without a readable record the count stays 0 and a new 32-byte buffer is made for
        // saveNet.
        if (saveData == null) {
            saveData = new byte[32];
            return;
        }
        // Counts slots whose type and weight bytes are both set, then copies that many pairs from
        // the front; this relies on used slots being packed from slot 0, which removeNetFish keeps
        // by shifting. Types 0..8 and weights of at most 80 from fishTable never equal 126.
        for (int i = 0; i < NET_CAPACITY; i++) {
            netFishTypes[i] = 126;
            netFishWeights[i] = 126;
            if (saveData[i << 1] != 126 && saveData[(i << 1) + 1] != 126) {
                netCount++;
            }
        }
        int offset = 0;
        for (int i = 0; i < netCount; i++) {
            netFishTypes[i] = saveData[offset++];
            netFishWeights[i] = saveData[offset++];
        }
    }

    /**
     * Writes all NET_CAPACITY slots, empty ones included, as type and weight bytes; the byte casts
     * keep the values because types, weights and the 126 marker all stay below 128.
     */
    void saveNet() {
        int offset = 0;
        for (int i = 0; i < NET_CAPACITY; i++) {
            saveData[offset++] = (byte) netFishTypes[i];
            saveData[offset++] = (byte) netFishWeights[i];
        }
        writeSave(saveData);
    }

    /**
     * Shifts the slots after netCursor down by one, marks the last slot empty, saves, then
     * decrements netCount. netCursor must point at a used slot; NET_VIEW fixes the cursor
     * afterwards if it ran past the end.
     */
    void removeNetFish() {
        for (int i = netCursor; i < NET_CAPACITY - 1; i++) {
            netFishTypes[i] = netFishTypes[i + 1];
            netFishWeights[i] = netFishWeights[i + 1];
        }
        netFishTypes[NET_CAPACITY - 1] = 126;
        netFishWeights[NET_CAPACITY - 1] = 126;
        saveNet();
        netCount--;
    }

    /**
     * A lost hook is reported before a lost bait, and equipCursor moves to the missing slot so the
     * equipment tab opens on it. Only hintIndex 2 allows a cast.
     */
    void prepareBaitSelect() {
        if (equipChoice[2] == -1) {
            hintIndex = 0;
            equipCursor = 2;
        } else if (equipChoice[3] == -1) {
            hintIndex = 1;
            equipCursor = 3;
        } else {
            hintIndex = 2;
        }
        focusLevel = 0;
        netCursor = 2;
    }

    /**
     * Sets timeOfDay from the clock, scales waitTime by it, then picks the weather label. Because
     * 60 is a multiple of 5, the hour parity drops out and timeOfDay is the minute count modulo 5,
     * moving one step each wall-clock minute. Dawn and Evening cut waitTime to 3/5 and Morning and
     * Mid night to 4/5, so 100 ticks become 60 or 80; Noon leaves it alone.
     */
    void rollWeather() {
        readClock(clockParts);
        clockParts[0] = clockParts[0] & 1;
        clockParts[0] = clockParts[0] * 60 + clockParts[1];
        timeOfDay = clockParts[0] % 5;
        switch (timeOfDay) {
            case 0:
            case 3:
                waitTime = waitTime * 3 / 5;
                break;
            case 1:
            case 4:
                waitTime = (waitTime << 2) / 5;
                break;
        }
        weather = weatherRoll;
        // A Sunny roll outside Noon is shown as Clear or Windy instead; the fish odds already used
        // weatherRoll, so only the label changes.
        if (timeOfDay != 2 && weatherRoll == 0) {
            weather = randomInRange(3, 5);
        }
    }

    /**
     * Gives each fish its base weight from column 11, then multiplies it by how well fish columns
     * 7, 8 and 10 match location columns 3, 5 and 4. All three give x10; 7 with 8, or 8 with 10,
     * give x5; any other match gives x2, and a column 7 match without 8 stays x2 even if 10 also
     * matches.
     */
    void computeFishChances() {
        weightSum = 0;
        weightTotal = 0;
        for (int i = 0; i < 9; i++) {
            fishWeights[i] = fishTable[i * 12 + 11];
            weightSum += fishWeights[i];
        }
        for (int i = 0; i < 9; i++) {
            if (locationStats[3] == fishTable[i * 12 + 7]) {
                if (locationStats[5] == fishTable[i * 12 + 8]) {
                    if (locationStats[4] == fishTable[i * 12 + 10]) {
                        fishWeights[i] *= 10;
                    } else {
                        fishWeights[i] *= 5;
                    }
                } else {
                    fishWeights[i] *= 2;
                }
            } else if (locationStats[5] == fishTable[i * 12 + 8]) {
                if (locationStats[4] == fishTable[i * 12 + 10]) {
                    fishWeights[i] *= 5;
                } else {
                    fishWeights[i] *= 2;
                }
            } else if (locationStats[4] == fishTable[i * 12 + 10]) {
                fishWeights[i] *= 2;
            }
            weightTotal += fishWeights[i];
        }
        // The base wait is half of location column 2, plus that half scaled by base weight over
        // boosted weight, so better matches shorten it. Location 0 has 100 there: with the base
        // sum of 17 and a boosted total of 34, waitTime is 50 + 50 * 17 / 34 = 75.
        waitTime = locationStats[2] >> 1;
        waitTime += waitTime * weightSum / weightTotal;
    }

    /**
     * Doubles the weight of each fish whose column 5 equals the bait code's tens digit, and
     * doubles it again when column 6 equals the whole code. equipChoice[3] must be a real choice,
     * not -1, which the cast check in BAIT_SELECT ensures. The wait is then halved and lengthened
     * by the ratio of weights before and after, as in computeFishChances.
     */
    void applyBaitBonus() {
        weightSum = 0;
        weightTotal = 0;
        for (int i = 0; i < 9; i++) {
            weightSum += fishWeights[i];
            int code = baitCodes[equipChoice[3]];
            if (code / 10 == fishTable[i * 12 + 5]) {
                if (code == fishTable[i * 12 + 6]) {
                    fishWeights[i] <<= 1;
                }
                fishWeights[i] <<= 1;
            }
            weightTotal += fishWeights[i];
        }
        waitTime >>= 1;
        waitTime += waitTime * weightSum / weightTotal;
    }

    void chooseFish() {
        // Weighted draw: a roll of 0..total - 1 picks the first row whose running sum exceeds it,
        // so with running sums 2, 5 and on, a roll of 3 picks row 1; the clamp keeps the index at
        // most 8.
        weightTotal = cumulativeWeights[8];
        fishIndex = randomInRange(0, weightTotal);
        for (int i = 0; i < 9; i++) {
            if (fishIndex < cumulativeWeights[i]) {
                fishIndex = i;
                break;
            }
        }
        if (fishIndex >= 9) {
            fishIndex = 8;
        }
        fishMaxWeight = fishTable[fishIndex * 12 + 2];
        fishMinWeight = fishTable[fishIndex * 12 + 3];

        // A roll of 1..100 against the running cubes 1, 9, 36 and 100 picks size class 1 for 1,
        // class 2 for 2..9, class 3 for 10..36 and class 4 for 37..100.
        catchWeight = randomInRange(1, 101);
        int accum = 0;
        for (int i = 1; i < 5; i++) {
            accum += i * i * i;
            if (catchWeight <= accum) {
                catchWeight = i;
                break;
            }
        }
        if (catchWeight > 4) {
            catchWeight = 4;
        }

        // band is a quarter of the weight range. For row 0 (40 and 10) it is 7, so class 1 weighs
        // 33..40, class 2 26..33, class 3 19..26 and class 4 10..19. Tension is column 1 times 4,
        // 3, one half or 1 for the four classes.
        int band = fishMaxWeight - fishMinWeight >> 2;
        switch (catchWeight) {
            case 1:
                fishTension = fishTable[fishIndex * 12 + 1] << 2;
                catchWeight = randomInRange(fishMaxWeight - band, fishMaxWeight + 1);
                break;
            case 2:
                fishTension = fishTable[fishIndex * 12 + 1] * 3;
                catchWeight = randomInRange(fishMaxWeight - (band << 1), fishMaxWeight - band + 1);
                break;
            case 3:
                fishTension = fishTable[fishIndex * 12 + 1] >> 1;
                catchWeight = randomInRange(fishMaxWeight - band * 3, fishMaxWeight - band * 2 + 1);
                break;
            case 4:
                fishTension = fishTable[fishIndex * 12 + 1];
                catchWeight = randomInRange(fishMinWeight, fishMaxWeight - band * 3 + 1);
                break;
        }

        // The fish starts tension to tension + 9 off centre on a random side. Tension is then cut
        // to 1 + tension / 4, which bounds later random steps, and controlStep becomes 1 + 6 /
        // tension: a class 1 fish of row 0 has 12, then 4, giving step 2.
        int horizontal = randomInRange(fishTension, fishTension + 10);
        switch (randomInRange(0, 2)) {
            case 0:
                directionGauge = -horizontal;
                directionSide = 0;
                break;
            case 1:
                directionGauge = horizontal;
                directionSide = 1;
                break;
        }
        fishTension = 1 + (fishTension >> 2);
        controlStep = 1 + 6 / fishTension;

        // The power gauge starts within tension of centre, up or down at random.
        int vertical = randomInRange(0, fishTension);
        switch (randomInRange(0, 2)) {
            case 0:
                powerGauge = -vertical;
                verticalDir = 2;
                break;
            case 1:
                powerGauge = vertical;
                verticalDir = 3;
                break;
        }

        sideStreak = 0;
        verticalStreak = 0;
        dirStreak = 0;
        powerStreak = 0;
        // The streak keys start as LEFT (directionKey 0) and UP (powerKey 2), the codes keyPressed
        // compares against.
        directionKey = 0;
        powerKey = 2;
        stableCount = 0;
        centredFrames = 0;
        stateTimer = 0;
    }

    /**
     * Appends the fish at netCount, so netCount must be below NET_CAPACITY here; the catch also
     * uses up the bait. It loads boy image 2 for the result panel and plays the win tone.
     */
    void recordCatch() {
        biteKind = 3;
        equipChoice[3] = -1;
        netFishTypes[netCount] = fishIndex;
        netFishWeights[netCount] = catchWeight;
        netCursor = netCount;
        netCount++;
        stateTimer = 0;
        loadBoyImage(2);
        screenState = CATCH_RESULT;
        if (soundOn) {
            playSound(1);
        }
    }

    /**
     * Moves both gauges as the fish pulls. On each axis the fish keeps pulling away from centre
     * three times in four and turns back one time in four, a gauge at exactly 0 counting as the
     * positive side. A pull in the same direction as last tick grows the streak and a change
     * resets it; the move is a random 1..fishTension plus half the streak.
     */
    void updateLine() {
        int stepX = randomInRange(0, fishTension) + 1;
        if (directionGauge < 0) {
            if (randomInRange(0, 4) == 0) {
                if (directionSide == 1) {
                    sideStreak++;
                } else {
                    sideStreak = 0;
                    directionSide = 1;
                }
            } else if (directionSide == 0) {
                sideStreak++;
            } else {
                sideStreak = 0;
                directionSide = 0;
            }
        } else {
            if (randomInRange(0, 4) == 0) {
                if (directionSide == 0) {
                    sideStreak++;
                } else {
                    sideStreak = 0;
                    directionSide = 0;
                }
            } else if (directionSide == 1) {
                sideStreak++;
            } else {
                sideStreak = 0;
                directionSide = 1;
            }
        }

        int stepY = randomInRange(0, fishTension) + 1;
        if (powerGauge < 0) {
            if (randomInRange(0, 4) == 0) {
                if (verticalDir == 3) {
                    verticalStreak++;
                } else {
                    verticalStreak = 0;
                    verticalDir = 3;
                }
            } else if (verticalDir == 2) {
                verticalStreak++;
            } else {
                verticalStreak = 0;
                verticalDir = 2;
            }
        } else {
            if (randomInRange(0, 4) == 0) {
                if (verticalDir == 2) {
                    verticalStreak++;
                } else {
                    verticalStreak = 0;
                    verticalDir = 2;
                }
            } else if (verticalDir == 3) {
                verticalStreak++;
            } else {
                verticalStreak = 0;
                verticalDir = 3;
            }
        }

        if (directionSide == 0) {
            directionGauge -= stepX + (sideStreak >> 1);
        } else {
            directionGauge += stepX + (sideStreak >> 1);
        }
        if (verticalDir == 2) {
            powerGauge -= stepY + (verticalStreak >> 1);
        } else {
            powerGauge += stepY + (verticalStreak >> 1);
        }

        if (directionGauge < -36) {
            directionGauge = -36;
        } else if (directionGauge > 36) {
            directionGauge = 36;
        }
        if (powerGauge < -24) {
            powerGauge = -24;
        } else if (powerGauge > 24) {
            powerGauge = 24;
        }

        // Losing needs both gauges outside their windows, and only after tick 60; with default
        // gear the windows are 11 and 19.
        if (absoluteValue(directionGauge) > hitWindowX && absoluteValue(powerGauge) > hitWindowY && stateTimer > 60) {
            screenState = REEL_IN;
        }

        // Centred means both gauges within 7 of zero; leaving that box resets only the run
        // counter, not centredFrames.
        if (absoluteValue(directionGauge) < 8 && absoluteValue(powerGauge) < 8) {
            stableCount++;
            centredFrames++;
        } else {
            stableCount = 0;
        }
    }

    /**
     * Sets up a cast: copies the location row, applies the weather roll, weights the fish, and
     * derives waitTime from gear, rod, cast power and clock before building cumulativeWeights. It
     * is reached only with castPower above 0.
     */
    void startNewCast() {
        int powerClass = 0;
        for (int i = 0; i < 8; i++) {
            locationStats[i] = locationTable[(locationIndex << 3) + i];
        }

        // A roll of 1 (Raining) adds 1 to location column 5 and 100 to column 4, and 2 (Overcast)
        // adds 100 to column 4, which changes which fish columns match.
        weatherRoll = randomInRange(0, 3);
        switch (weatherRoll) {
            case 1:
                locationStats[5]++;
                locationStats[4] += 100;
                break;
            case 2:
                locationStats[4] += 100;
                break;
        }

        computeFishChances();
        applyBaitBonus();
        powerGauge = 0;
        directionGauge = 0;

        // Line and hook choices are 0..5 at cast time, so each penalty is 1..6 and difficulty
        // 2..12, never zero. With the default choice 1 for both, difficulty is 10, waitTime
        // becomes 4/10 of itself, hitWindowX is (37 - 15) >> 1 = 11 and hitWindowY is 24 - 5 = 19.
        linePenalty = 6 - equipChoice[1];
        hookPenalty = 6 - equipChoice[2];
        difficulty = linePenalty + hookPenalty;
        waitTime = (waitTime << 2) / difficulty;

        hitWindowX = 37 - hookPenalty * 3 >> 1;
        hitWindowY = 24 - linePenalty;

        // A rod choice equal to location column 7 cuts the wait by a tenth.
        if (equipChoice[0] == locationStats[7]) {
            waitTime -= waitTime / 10;
        }

        // Cast power 1-2, 3 and 4-5 form classes 1, 2 and 3; a class equal to location column 6
        // cuts the wait to 3/4.
        switch (castPower) {
            case 0:
                break;
            case 1:
            case 2:
                powerClass = 1;
                break;
            case 3:
                powerClass = 2;
                break;
            case 4:
            case 5:
                powerClass = 3;
                break;
        }
        if (powerClass == locationStats[6]) {
            waitTime = waitTime * 3 >> 2;
        }

        rollWeather();

        // Adds 0..19 ticks of chance, then builds running sums so chooseFish can pick with one
        // roll.
        waitTime += randomInRange(0, 20);
        for (int i = 0; i < 9; i++) {
            cumulativeWeights[i] = 0;
            for (int j = 0; j < i + 1; j++) {
                cumulativeWeights[i] += fishWeights[j];
            }
        }
        stateTimer = 0;
        // biteKind 0 starts the bite countdown in WAITING_BITE.
        biteKind = 0;
    }

    int absoluteValue(int value) {
        return value < 0 ? -value : value;
    }

    /**
     * Fills output[0] with whole hours and output[1] with whole minutes since the epoch, both from
     * System.currentTimeMillis.
     */
    void readClock(int[] output) {
        output[0] = (int) (System.currentTimeMillis() / 3600000L);
        output[1] = (int) (System.currentTimeMillis() / 60000L);
    }

    /**
     * Draws the angler scene with a line tip that shifts by -7..6 pixels on each paint, then the
     * border and title images and the prompt.
     */
    void drawTitle(Graphics g) {
        drawScene(g);
        g.drawImage(poleImages[1], 23, screenHeight - 76, Graphics.TOP | Graphics.LEFT);
        g.drawImage(manImages[1], 6, screenHeight - 64, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
        g.drawLine(69, screenHeight - 76, 90 + randomInRange(-7, 7), screenHeight - 48 + randomInRange(-7, 7));
        g.drawImage(titleBorderImage, centerX, screenHeight - 15, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawImage(titleImage, centerX, 10, Graphics.TOP | Graphics.HCENTER);

        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xFF3300);
        g.drawString("Press any key", screenWidth >> 1, screenHeight - 1, Graphics.BOTTOM | Graphics.HCENTER);
    }

    /**
     * Six menu images 16 pixels apart from y 25, with the pointer beside row menuCursor blinking
     * on stateTimer's low bit.
     */
    void drawMainMenu(Graphics g) {
        drawScene(g);
        g.drawImage(poleImages[1], 23, screenHeight - 76, Graphics.TOP | Graphics.LEFT);
        g.drawImage(manImages[1], 6, screenHeight - 64, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
        g.drawLine(64, screenHeight - 76, 90 + randomInRange(-7, 7), screenHeight - 48 + randomInRange(-7, 7));
        g.drawImage(titleImage, centerX, 2, Graphics.TOP | Graphics.HCENTER);

        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_MEDIUM));
        for (int i = 0; i < menuImages.length; i++) {
            g.drawImage(menuImages[i], screenWidth >> 1, 25 + i * 16, Graphics.TOP | Graphics.HCENTER);
        }
        g.drawImage(pointerImages[stateTimer & 1], 1, 26 + 16 * menuCursor, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Select", screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * At focus 1 it shows the location name between two arrows, the right one drawn flipped
     * through directGraphics; at focus 0 it only prompts for key 5 or Down.
     */
    void drawLocationSelect(Graphics g) {
        drawMenuPanel(g);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0);
        if (focusLevel > 0) {
            g.drawImage(panImage, screenWidth - 71 >> 1, panelY + 40, Graphics.TOP | Graphics.LEFT);
            g.drawImage(arrowImage, panelX + 10, panelY + 44, Graphics.TOP | Graphics.LEFT);
            directGraphics.drawImage(arrowImage, panelX + 110, panelY + 44, Graphics.RIGHT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
            g.drawString(locationNames[locationIndex], centerX, panelY + 47, Graphics.TOP | Graphics.HCENTER);
        } else {
            g.drawString("Press key 5 or Down", centerX, panelY + 45, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Shows the five slot icons 23 pixels apart and, from focus 1, a red box on equipCursor and
     * the slot title. At focus 2 the value comes from equipOptions at equipCursor * 6 plus the
     * choice, less 6 for hook, bait and float: hook choice 1 reads index 7, bait choice 4 index 16
     * and float choice 2 index 20.
     */
    void drawRodSelect(Graphics g) {
        drawMenuPanel(g);
        for (int i = 0; i < 5; i++) {
            g.drawImage(equipImages[i], panelX + 6 + 23 * i, panelY + 19, Graphics.TOP | Graphics.LEFT);
        }
        if (focusLevel < 2) {
            g.setColor(0xFF3399);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Press key 5 or Down", centerX, panelY + 75, Graphics.TOP | Graphics.HCENTER);
        }
        if (focusLevel > 0) {
            g.setColor(0xFF0000);
            g.drawRect(panelX + 5 + equipCursor * 23, panelY + 18, 20, 19);
            g.setColor(0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString(equipTitles[equipCursor], centerX, panelY + 52, Graphics.TOP | Graphics.HCENTER);

            int optionIndex = equipCursor * 6;
            if (focusLevel == 2) {
                g.drawImage(panImage, screenWidth - 71 >> 1, panelY + 70, Graphics.TOP | Graphics.LEFT);
                g.drawImage(arrowImage, panelX + 10, panelY + 74, Graphics.TOP | Graphics.LEFT);
                directGraphics.drawImage(arrowImage, panelX + 110, panelY + 74, Graphics.RIGHT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
                g.setColor(0);
                if (equipCursor == 2 || equipCursor == 3) {
                    g.drawString(equipOptions[equipChoice[equipCursor] + optionIndex - 6], centerX, panelY + 77, Graphics.TOP | Graphics.HCENTER);
                } else if (equipCursor == 4) {
                    if (equipChoice[equipCursor] > 2) {
                        equipChoice[equipCursor] = 0;
                    }
                    g.drawString(equipOptions[equipChoice[equipCursor] + optionIndex - 6], centerX, panelY + 77, Graphics.TOP | Graphics.HCENTER);
                } else if (equipCursor == 1) {
                    g.drawString(equipOptions[equipChoice[equipCursor] + optionIndex] + " lbs", centerX, panelY + 77, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawString(equipOptions[equipChoice[equipCursor] + optionIndex], centerX, panelY + 77, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
    }

    /**
     * Shows the two lines of the current hint, 16 pixels apart.
     */
    void drawBaitSelect(Graphics g) {
        drawMenuPanel(g);
        g.setColor(0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        for (int i = 0; i < 2; i++) {
            g.drawString(hintLines[hintIndex][i], screenWidth >> 1, panelY + 40 + i * 16, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * The grey power bar is 9 pixels per power step, 45 at most, starting 50 pixels into the
     * selector image.
     */
    void drawCastPower(Graphics g) {
        drawScene(g);
        drawTopLeftBox(g);
        g.setColor(0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("Cast now", 30, 3, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(selectPowerImage, screenWidth - 120 >> 1, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
        if (castPower > 0) {
            g.setColor(0x808080);
            g.fillRect((screenWidth - 120 >> 1) + 50, screenHeight - 26, castPower * 9, 6);
        }
    }

    /**
     * Zero power shows timeNames[5]. Otherwise ticks 0..2 show the raised rod, with the cast tone
     * on tick 1, and later ticks show the rod down with the line out.
     */
    void drawCasting(Graphics g) {
        drawScene(g);
        if (castPower == 0) {
            drawTopLeftBox(g);
            g.setColor(0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString(timeNames[5], 30, 1, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(selectPowerImage, screenWidth - 120 >> 1, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
        } else if (stateTimer < 3) {
            g.drawImage(manImages[0], 6, screenHeight - 64, Graphics.TOP | Graphics.LEFT);
            g.drawImage(poleImages[0], 11, screenHeight - 125, Graphics.TOP | Graphics.LEFT);
            if (stateTimer == 1 && soundOn) {
                playSound(3);
            }
        } else {
            g.drawImage(poleImages[1], 23, screenHeight - 76, Graphics.TOP | Graphics.LEFT);
            g.drawImage(manImages[1], 6, screenHeight - 64, Graphics.TOP | Graphics.LEFT);
            g.setColor(0);
            g.drawLine(69, screenHeight - 76, 90, screenHeight - 48);
        }
    }

    /**
     * The label shows the weather for animFrame 0..4 and the time of day for 5..9; water and float
     * swap frames on animFrame's low bit, bobbing the float between y 4 and y 11.
     */
    void drawWaitingBite(Graphics g) {
        drawScene(g);
        g.setColor(0);
        g.drawImage(poleImages[1], 23, screenHeight - 76, Graphics.TOP | Graphics.LEFT);
        g.drawImage(manImages[1], 6, screenHeight - 64, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
        g.drawLine(69, screenHeight - 76, 90, screenHeight - 48);
        drawTopLeftBox(g);
        g.setColor(0);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (animFrame > 4) {
            g.drawString(timeNames[timeOfDay], 30, 3, Graphics.TOP | Graphics.HCENTER);
        } else {
            g.drawString(weatherNames[weather], 30, 3, Graphics.TOP | Graphics.HCENTER);
        }
        drawMiniDisplay(g);
        g.drawImage(waterImages[animFrame & 1], screenWidth - 53, 25, Graphics.TOP | Graphics.LEFT);
        switch (animFrame & 1) {
            case 0:
                g.drawImage(floatImages[0], screenWidth - 30, 4, Graphics.TOP | Graphics.LEFT);
                break;
            case 1:
                g.drawImage(floatImages[1], screenWidth - 30, 11, Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

    /**
     * Assumes a 128-pixel-wide screen. Each strip is DirectGraphics.TYPE_USHORT_4444_ARGB
     * with scan length 128. bg0 covers 16 rows at the top, bg1 32 rows at the bottom, and the
     * location background the 80 rows above bg1. On a 128-pixel-tall screen the strips meet
     * exactly (16 + 80 + 32).
     */
    void drawScene(Graphics g) {
        directGraphics.drawPixels(backgroundLayers[0], false, 0, 128, 0, 0, 128, 16, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
        directGraphics.drawPixels(backgroundLayers[1], false, 0, 128, 0, screenHeight - 32, 128, 32, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
        directGraphics.drawPixels(backgroundPixels, false, 0, 128, 0, screenHeight - 112, 128, 80, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
    }

    /**
     * Shows what came back on the line. biteKind 0 draws the hook with the bait picture chosen by
     * the bait choice (a second hook with two baits for choice 5); 1 draws the hook alone; 2 draws
     * only the image for a lost hook. Boy image 0 is used when the bait is intact, 1 otherwise.
     */
    void drawReelIn(Graphics g) {
        loadBoyImage(biteKind == 0 ? 0 : 1);
        drawBaitPanel(g);
        switch (biteKind) {
            case 0:
                if (equipChoice[3] != 5) {
                    g.drawImage(hookImages[0], centerX - 19, panelY + 1, Graphics.TOP | Graphics.LEFT);
                    if (equipChoice[3] < 3) {
                        g.drawImage(baitImages[0], centerX - 26, panelY + 46, Graphics.TOP | Graphics.LEFT);
                    } else if (equipChoice[3] == 3) {
                        g.drawImage(baitImages[1], centerX - 24, panelY + 41, Graphics.TOP | Graphics.LEFT);
                    } else if (equipChoice[3] == 4) {
                        g.drawImage(baitImages[2], centerX - 25, panelY + 50, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.drawImage(hookImages[1], centerX - 24, panelY + 1, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(baitImages[2], centerX - 9, panelY + 49, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(baitImages[0], centerX - 31, panelY + 48, Graphics.TOP | Graphics.LEFT);
                }
                g.drawImage(boyImage, panelX + 117, panelY + 3, Graphics.TOP | Graphics.RIGHT);
                break;
            case 1:
                if (equipChoice[3] != 5) {
                    g.drawImage(hookImages[0], centerX - 19, panelY + 1, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(hookImages[1], centerX - 24, panelY + 1, Graphics.TOP | Graphics.LEFT);
                }
                g.drawImage(boyImage, panelX + 117, panelY + 3, Graphics.TOP | Graphics.RIGHT);
                break;
            case 2:
                g.drawImage(hookImages[2], centerX - 12, panelY + 1, Graphics.TOP | Graphics.LEFT);
                g.drawImage(boyImage, panelX + 117, panelY + 3, Graphics.TOP | Graphics.RIGHT);
                break;
        }
    }

    /**
     * The top gauge is centred at x 72 and spans 36..108 for directionGauge ±36. The right gauge
     * is centred at panelY + 52 and spans ±24. The top bar adds 1 so a centred gauge still shows a
     * mark.
     */
    void drawFightScreen(Graphics g) {
        drawScene(g);
        g.drawImage(poleImages[1], 23, screenHeight - 76, Graphics.TOP | Graphics.LEFT);
        g.drawImage(manImages[1], 6, screenHeight - 64, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
        // The line tip moves by half of each gauge, x by powerGauge and y by directionGauge.
        g.drawLine(69, screenHeight - 76, 90 + (powerGauge >> 1), screenHeight - 48 + (directionGauge >> 1));
        g.drawImage(dirBorderImage, 10, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(powerBorderImage, screenWidth - 10, panelY + 2, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFF0000);
        if (directionGauge >= 0) {
            g.fillRect(72, 2, directionGauge + 1, 6);
        } else {
            g.fillRect(72 + directionGauge, 2, -directionGauge + 1, 6);
        }
        g.setColor(0xFF00);
        if (powerGauge >= 0) {
            g.fillRect(screenWidth - 8, panelY + 52, 6, powerGauge);
        } else {
            g.fillRect(screenWidth - 8, panelY + 52 + powerGauge, 6, -powerGauge);
        }
    }

    /**
     * The float sinks over ticks 0..3 (y 4, 11, 18, 24); from tick 4 it alternates between image 3
     * at y 24 and image 2 at y 18, the point from which a strike counts.
     */
    void drawBite(Graphics g) {
        drawScene(g);
        g.drawImage(poleImages[1], 23, screenHeight - 76, Graphics.TOP | Graphics.LEFT);
        g.drawImage(manImages[1], 6, screenHeight - 64, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
        g.drawLine(69, screenHeight - 76, 90, screenHeight - 48);
        drawMiniDisplay(g);
        g.drawImage(waterImages[stateTimer & 1], screenWidth - 53, 25, Graphics.TOP | Graphics.LEFT);
        if (stateTimer == 0) {
            g.drawImage(floatImages[stateTimer], screenWidth - 27, 4, Graphics.TOP | Graphics.LEFT);
        } else if (stateTimer == 1) {
            g.drawImage(floatImages[stateTimer], screenWidth - 30, 11, Graphics.TOP | Graphics.LEFT);
        } else if (stateTimer == 2) {
            g.drawImage(floatImages[stateTimer], screenWidth - 30, 18, Graphics.TOP | Graphics.LEFT);
        } else if (stateTimer == 3) {
            g.drawImage(floatImages[stateTimer], screenWidth - 30, 24, Graphics.TOP | Graphics.LEFT);
        }
        if (stateTimer > 3) {
            g.drawImage(floatImages[3 - (stateTimer & 1)], screenWidth - 30, 24 - 6 * (stateTimer & 1), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The success image blinks on stateTimer's low bit, which CATCH_RESULT ticks advance.
     */
    void drawCatchResult(Graphics g) {
        drawBaitPanel(g);
        g.drawImage(boyImage, panelX + 117, panelY + 3, Graphics.TOP | Graphics.RIGHT);
        g.drawImage(hookImages[2], centerX - 12, panelY + 1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(successImages[stateTimer & 1], centerX - 20, panelY + 42, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Loads the sprite for this paint only and draws it centred at (screenWidth - width) >> 1, 20
     * for the 88-pixel fish 0 on a 128-pixel screen. The weight is in tenths, so 55 prints as 5.5
     * lbs.
     */
    void drawKeepFish(Graphics g) {
        drawFishPanel(g);
        g.setColor(0);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        loadFishSprite(fishIndex);
        directGraphics.drawPixels(fishPixels, false, 0, fishSpriteSizes[fishIndex][0],
                screenWidth - fishSpriteSizes[fishIndex][0] >> 1, panelY + 15,
                fishSpriteSizes[fishIndex][0], fishSpriteSizes[fishIndex][1], 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
        g.drawString("Weight :" + catchWeight / 10 + "." + catchWeight % 10 + " lbs",
                centerX, panelY + 73, Graphics.TOP | Graphics.HCENTER);
        fishPixels = null;
    }

    /**
     * Same layout as drawKeepFish for the slot at netCursor; netCount must be above 0, which
     * MAIN_MENU and NET_VIEW ensure by switching to EMPTY_NET.
     */
    void drawNetFish(Graphics g) {
        drawFishPanel(g);
        g.setColor(0);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        loadFishSprite(netFishTypes[netCursor]);
        System.out.println(1234);
        directGraphics.drawPixels(fishPixels, false, 0, fishSpriteSizes[netFishTypes[netCursor]][0],
                screenWidth - fishSpriteSizes[netFishTypes[netCursor]][0] >> 1, panelY + 15,
                fishSpriteSizes[netFishTypes[netCursor]][0], fishSpriteSizes[netFishTypes[netCursor]][1], 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
        g.drawString("Weight :" + netFishWeights[netCursor] / 10 + "." + netFishWeights[netCursor] % 10 + " lbs",
                centerX, panelY + 73, Graphics.TOP | Graphics.HCENTER);
        fishPixels = null;
    }

    void drawEmptyNet(Graphics g) {
        drawFishPanel(g);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        g.drawString("Empty net", centerX, panelY + 40, Graphics.TOP | Graphics.HCENTER);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    }

    /**
     * Green full-screen backdrop for the menu sub-screens, headed by the image of the chosen menu
     * item; OPTIONS leaves out Back because its soft keys are OK and Mark. The colour is left at
     * 0xFF00 for the caller.
     */
    void drawScreenFrame(Graphics g) {
        g.setColor(0x9900);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (screenState != OPTIONS) {
            g.setColor(0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Back", screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
        }
        g.setColor(0xFF00);
        g.drawImage(menuImages[menuCursor], screenWidth >> 1, 2, Graphics.TOP | Graphics.HCENTER);
        g.drawRect(0, 0, screenWidth - 1, screenHeight - 1);
    }

    /**
     * Draws seven lines from optionCursor, 12 pixels apart, and a scroll thumb on an 85-pixel
     * track. The thumb is 85 / (lines - 6) tall, 3 for the 29 help lines, sits at optionCursor
     * times that height and is pinned to the bottom on the last page. lines must hold at least
     * seven entries.
     */
    void drawScrollPanel(Graphics g, String heading, String[] lines) {
        drawScreenFrame(g);
        g.drawLine(screenWidth - 3, panelY + 5, screenWidth - 3, panelY + 90);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        for (int i = optionCursor; i < optionCursor + 7; i++) {
            g.drawString(lines[i], 3, panelY + 5 + (i - optionCursor) * 12, Graphics.TOP | Graphics.LEFT);
        }
        int barHeight = 85 / (lines.length - 6);
        if (optionCursor < lines.length - 7) {
            g.fillRect(screenWidth - 4, panelY + 6 + optionCursor * barHeight, 3, barHeight);
        } else {
            g.fillRect(screenWidth - 4, panelY + 90 - barHeight, 3, barHeight);
        }
    }

    void drawNetFull(Graphics g) {
        drawFishPanel(g);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("The net is full.", centerX, panelY + 30, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Select to return fish", centerX, panelY + 50, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Same layout as drawNetFish, used while picking the fish to give up.
     */
    void drawFishInfo(Graphics g) {
        drawFishPanel(g);
        loadFishSprite(netFishTypes[netCursor]);
        directGraphics.drawPixels(fishPixels, false, 0, fishSpriteSizes[netFishTypes[netCursor]][0],
                screenWidth - fishSpriteSizes[netFishTypes[netCursor]][0] >> 1, panelY + 15,
                fishSpriteSizes[netFishTypes[netCursor]][0], fishSpriteSizes[netFishTypes[netCursor]][1], 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
        g.setColor(0);
        g.drawString("Weight :" + netFishWeights[netCursor] / 10 + "." + netFishWeights[netCursor] % 10 + " lbs",
                centerX, panelY + 73, Graphics.TOP | Graphics.HCENTER);
        fishPixels = null;
    }

    /**
     * Draws the tab strip with the active tab image at x offsets 0, 43 and 91 for location,
     * equipment and bait, then the grey 120 by 85 body below the 15-pixel tab row.
     */
    void drawMenuPanel(Graphics g) {
        drawScene(g);
        g.drawImage(menuBackImage, panelX, panelY, Graphics.TOP | Graphics.LEFT);
        if (screenState == LOCATION_SELECT) {
            g.drawImage(menuOnImages[0], panelX, panelY, Graphics.TOP | Graphics.LEFT);
        } else if (screenState == ROD_SELECT) {
            g.drawImage(menuOnImages[1], panelX + 43, panelY, Graphics.TOP | Graphics.LEFT);
        } else if (screenState == BAIT_SELECT) {
            g.drawImage(menuOnImages[2], panelX + 91, panelY, Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(0xCCCCCC);
        g.fillRect(panelX, panelY + 15, 120, 85);
        g.setColor(0);
        g.drawRect(panelX, panelY + 15, 119, 84);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Menu", screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Framed white card for the fish and net screens; the Return label is left out on EMPTY_NET,
     * where the left soft key does nothing.
     */
    public void drawFishPanel(Graphics g) {
        g.setColor(0x99CCFF);
        g.fillRect(panelX, panelY, 120, 99);

        g.setColor(0xFFFFFF);
        g.fillRect(panelX + 5, panelY + 5, 109, 80);

        g.setColor(0);
        g.drawRect(panelX + 3, panelY + 3, 113, 84);

        g.drawRect(panelX, panelY, 119, 99);

        g.setColor(0x9999FF);
        g.drawRect(panelX + 4, panelY + 4, 111, 82);
        g.drawRect(panelX + 5, panelY + 5, 109, 80);

        g.setColor(0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Back", screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
        if (screenState != EMPTY_NET) {
            g.drawString("Return", 1, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /**
     * Scene plus a blue panel with a 40 by 58 green box at the right, where drawReelIn and
     * drawCatchResult place boyImage.
     */
    void drawBaitPanel(Graphics g) {
        drawScene(g);

        g.setColor(0x99CCFF);
        g.fillRect(panelX, panelY, 120, 100);

        g.setColor(0);
        g.drawRect(panelX, panelY, 119, 99);
        g.drawRect(panelX + 1, panelY + 1, 117, 97);

        g.setColor(0xFFCC00);
        g.drawRect(panelX + 76, panelY + 2, 41, 59);
        g.setColor(0x99CC00);
        g.fillRect(panelX + 77, panelY + 3, 40, 58);
    }

    /**
     * Top-right 59 by 48 box that frames the water and float images.
     */
    void drawMiniDisplay(Graphics g) {
        int x = screenWidth - 59;
        g.setColor(0xCCCC00);
        g.drawRect(x, 0, 58, 47);
        g.setColor(0x999900);
        g.drawRect(x + 1, 1, 56, 45);
        g.setColor(0xBCDCFC);
        g.fillRect(x + 2, 2, 55, 44);
    }

    /**
     * White label box for the status text, which callers centre at x 30.
     */
    private void drawTopLeftBox(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(1, 1, 58, 14);
        g.setColor(0);
        g.drawRect(0, 0, 59, 15);
    }

    /**
     * The byte length is width * height * 2; on failure fishPixels stays null.
     */
    void loadFishSprite(int index) {
        fishPixels = null;
        try {
            fishPixels = loadPixelData("fish" + index + ".bin", fishSpriteSizes[index][0] * fishSpriteSizes[index][1] * 2);
        } catch (Exception e) {
        }
    }

    /**
     * drawReelIn asks for variant 0 when biteKind is 0 and 1 otherwise, recordCatch for variant 2;
     * a failed load leaves boyImage null.
     */
    void loadBoyImage(int variant) {
        boyImage = null;
        try {
            boyImage = Image.createImage("/boy" + variant + ".png");
        } catch (Exception e) {
        }
    }

}
