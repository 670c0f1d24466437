package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API's DirectGraphics, which the phone provides, with only the members
 * the game calls. DirectUtils hands out the implementation.
 */
public interface DirectGraphics {

    int FLIP_HORIZONTAL = 1;
    int TYPE_USHORT_4444_ARGB = 4444;

    /**
     * Draws the image as Graphics.drawImage does, mirrored when manipulation is FLIP_HORIZONTAL.
     */
    void drawImage(Image image, int x, int y, int anchor, int manipulation);

    /**
     * Draws width × height pixels of format 4444, one short a pixel with ARGB nibbles, starting
     * at offset with scanlength shorts a row. Alpha counts only with transparency on.
     */
    void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength,
                    int x, int y, int width, int height, int manipulation, int format);
}
