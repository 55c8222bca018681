package com.galtevan.appdevelopment.zebspkremote;

import android.graphics.Color;

/**
 * A colour picked by ColorPickerView, as one ARGB int.
 */
public class ColorEnvelope {
    private final int color;

    public ColorEnvelope(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * The channels in the order [alpha, red, green, blue], each 0..255.
     */
    public int[] getArgb() {
        return new int[]{Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
    }
}
