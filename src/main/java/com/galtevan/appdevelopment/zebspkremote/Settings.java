package com.galtevan.appdevelopment.zebspkremote;

// model to save the settings chages if the equalizer is reloaded
public class Settings {
    /**
     * Static state shared by the whole process. Nothing here is persisted, so it resets when the
     * process restarts.
     */
    static boolean isEqualizerEnabled = true;
    static boolean isEqualizerReloaded = true;
    static EqualizerModel equalizerModel;
    static int presetPos = 0;
    static short reverbPreset = -1;
    static short bassStrength = -1;
    static int[] seekbarpos = new int[5];
    public static  double ratio = 1.00;

}
