/*
 * The whole values always run from 875 to 1080 in this stub, unlike the library's picker, whose
 * range the app sets with setMinMaxValue.
 */
package com.kevalpatel2106.rulerpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the ruler picker library (com.kevalpatel2106:ruler-picker), which the registry does
 * not serve; written from this app's calls. A ruler of whole values from 875 to 1080, labelled in
 * tenths (87.5 to 108.0), with the selected value under a mark in the middle. Dragging the ruler
 * reports each value passed as intermediate, and the value it is let go at as the new value.
 */
public class RulerValuePicker extends View {
    private static final int MIN_VALUE = 875, MAX_VALUE = 1080;
    private final float tickSpacing;
    private int value = MIN_VALUE;
    private int valueAtDown;
    private float downX;
    private RulerValuePickerListener valuePickerListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickSpacing = 8 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setStrokeWidth(2);
    }

    public void setValuePickerListener(RulerValuePickerListener valuePickerListener) {
        this.valuePickerListener = valuePickerListener;
    }

    public void selectValue(int selectedValue) {
        value = Math.max(MIN_VALUE, Math.min(MAX_VALUE, selectedValue));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                valueAtDown = value;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int passed = value;
                selectValue(valueAtDown + Math.round((downX - event.getX()) / tickSpacing));
                if (value != passed && valuePickerListener != null) valuePickerListener.onIntermediateValueChange(value);
                return true;
            case MotionEvent.ACTION_UP:
                selectValue(valueAtDown + Math.round((downX - event.getX()) / tickSpacing));
                if (valuePickerListener != null) valuePickerListener.onValueChange(value);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        int visible = (int) (centre / tickSpacing) + 1;
        paint.setColor(Color.WHITE);
        for (int v = Math.max(MIN_VALUE, value - visible); v <= Math.min(MAX_VALUE, value + visible); v++) {
            float x = centre + (v - value) * tickSpacing;
            boolean whole = v % 10 == 0;
            canvas.drawLine(x, 0, x, getHeight() * (whole ? 0.5f : 0.25f), paint);
            if (whole) canvas.drawText(String.valueOf(v / 10), x, getHeight() * 0.85f, paint);
        }
        paint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        canvas.drawLine(centre, 0, centre, getHeight() * 0.6f, paint);
    }
}
