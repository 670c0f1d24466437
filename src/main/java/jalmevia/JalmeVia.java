package jalmevia;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The first startApp shows the game canvas and starts its tick thread; a phone calls
 * startApp again after a pause, and the game then goes on as it was.
 */
public class JalmeVia extends MIDlet {
    FishingScreen screen;

    protected void startApp() {
        if (screen == null) {
            Display display = Display.getDisplay(this);
            screen = new FishingScreen(display, this);
            display.setCurrent(screen);
            new Thread(screen).start();
        }
    }

    protected void pauseApp() {
    }

    /**
     * Ends the tick loop. FishingScreen calls this from the menu's Exit entry.
     */
    protected void destroyApp(boolean unconditional) {
        screen.running = false;
        notifyDestroyed();
    }
}
