package com.galtevan.appdevelopment.zebspkremote.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The colour seek bar used as a position slider: setColorBarPosition can also report the new
 * position to the listener, as a drag does.
 */
public class ColorSeekBar extends com.rtugeek.android.colorseekbar.ColorSeekBar {
    private OnColorChangeListener onColorChangeListener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        super.setOnColorChangeListener(onColorChangeListener);
        this.onColorChangeListener = onColorChangeListener;
    }

    public void setColorBarPosition(int colorBarPosition, boolean notifyListener) {
        setColorBarPosition(colorBarPosition);
        if (notifyListener && onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(getColorBarPosition(), 0, getColor());
        }
    }
}
