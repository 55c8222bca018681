package com.galtevan.appdevelopment.zebspkremote.sliders;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Sets the brightness of ColorPickerView's colour: black at the left end, full at the right.
 */
public class BrightnessSlideBar extends AbstractSlideBar {

    public BrightnessSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int startColor(int pureColor) {
        return Color.BLACK;
    }
}
