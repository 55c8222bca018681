package com.galtevan.appdevelopment.zebspkremote.sliders;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Sets the alpha of ColorPickerView's colour: transparent at the left end, opaque at the right.
 */
public class AlphaSlideBar extends AbstractSlideBar {

    public AlphaSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int startColor(int pureColor) {
        return Color.argb(0, Color.red(pureColor), Color.green(pureColor), Color.blue(pureColor));
    }
}
