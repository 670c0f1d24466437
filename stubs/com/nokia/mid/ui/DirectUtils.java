package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the Nokia UI API's DirectUtils, which the phone provides. The DirectGraphics it
 * returns hands its work on to MIDP 2.0 calls on the Graphics it was made from.
 */
public class DirectUtils {

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
                if (manipulation == FLIP_HORIZONTAL) {
                    g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
                } else {
                    g.drawImage(image, x, y, anchor);
                }
            }

            /**
             * Each 4-bit channel is widened to 8 bits by repeating it, so 0xF becomes 0xFF. The game
             * passes no manipulation and format 4444 only.
             */
            public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength,
                                   int x, int y, int width, int height, int manipulation, int format) {
                int[] argb = new int[width * height];
                for (int row = 0; row < height; row++) {
                    for (int col = 0; col < width; col++) {
                        int pixel = pixels[offset + row * scanlength + col];
                        int wide = 0;
                        for (int shift = 12; shift >= 0; shift -= 4) {
                            wide = wide << 8 | (pixel >> shift & 0xF) * 0x11;
                        }
                        argb[row * width + col] = wide;
                    }
                }
                g.drawRGB(argb, 0, width, x, y, width, height, transparency);
            }
        };
    }
}
