package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia Sound API's Sound. The ringtone player is the phone's own device, so
 * nothing is played here.
 */
public class Sound {

    public static final int FORMAT_TONE = 1;

    public Sound(byte[] data, int type) {
    }

    public void play(int loop) {
    }

    public void stop() {
    }
}
