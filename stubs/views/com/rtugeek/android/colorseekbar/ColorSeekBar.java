/*
 * A colour bar alone: this stub draws no alpha bar, unlike the library, which can show one beneath
 * the colour bar.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the colour seek bar library com.rtugeek.android:colorseekbar, which the registry does
 * not serve; written from this app's calls. A bar drawn as a gradient of its colour seeds, with a
 * position from 0 to its maximum (255 unless set); dragging it reports the new position and the
 * colour there.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private OnColorChangeListener onColorChangeListener;
    private int[] colorSeeds = {Color.BLACK, Color.WHITE};
    private int maxPosition = 255;
    private int colorBarPosition;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    public void setColorSeeds(int[] colorSeeds) {
        this.colorSeeds = colorSeeds.clone();
        invalidate();
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = Math.max(1, maxPosition);
        setColorBarPosition(colorBarPosition);
    }

    public void setColorBarPosition(int colorBarPosition) {
        this.colorBarPosition = Math.max(0, Math.min(maxPosition, colorBarPosition));
        invalidate();
    }

    public int getColorBarPosition() {
        return colorBarPosition;
    }

    /**
     * The colour of the seed gradient at the current position.
     */
    public int getColor() {
        if (colorSeeds.length == 1) return colorSeeds[0];
        float at = (float) colorBarPosition / maxPosition * (colorSeeds.length - 1);
        int i = Math.min((int) at, colorSeeds.length - 2);
        float f = at - i;
        int from = colorSeeds[i], to = colorSeeds[i + 1];
        return Color.argb(Math.round(Color.alpha(from) + f * (Color.alpha(to) - Color.alpha(from))),
                Math.round(Color.red(from) + f * (Color.red(to) - Color.red(from))),
                Math.round(Color.green(from) + f * (Color.green(to) - Color.green(from))),
                Math.round(Color.blue(from) + f * (Color.blue(to) - Color.blue(from))));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) return false;
        getParent().requestDisallowInterceptTouchEvent(true);
        setColorBarPosition(Math.round(event.getX() / getWidth() * maxPosition));
        if (onColorChangeListener != null) {
            // The alpha position is always 0 in this stub, where the library passes its alpha
            // bar's position.
            onColorChangeListener.onColorChangeListener(colorBarPosition, 0, getColor());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getHeight() / 2f;
        if (colorSeeds.length > 1) {
            barPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, colorSeeds, null, Shader.TileMode.CLAMP));
        } else {
            barPaint.setShader(null);
            barPaint.setColor(colorSeeds[0]);
        }
        canvas.drawRect(0, half - half / 3, getWidth(), half + half / 3, barPaint);
        canvas.drawCircle((float) colorBarPosition / maxPosition * getWidth(), half, half * 0.8f, thumbPaint);
    }
}
