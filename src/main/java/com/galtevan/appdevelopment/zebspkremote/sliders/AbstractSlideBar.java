/*
 * Draws a horizontal gradient from a start colour, which the subclass chooses, to the attached
 * picker's pure colour, with a white line marking a selector position between 0 and 1. A touch
 * moves the selector to the finger's x as a fraction of the width, redraws, and asks the picker to
 * report its colour again.
 */
package com.galtevan.appdevelopment.zebspkremote.sliders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galtevan.appdevelopment.zebspkremote.ColorPickerView;

/**
 * A bar from startColor to the picker's colour with a selector at 0..1; moving the selector makes
 * the attached ColorPickerView report its colour again.
 */
public abstract class AbstractSlideBar extends View {
    private ColorPickerView colorPickerView;
    /**
     * Starts at the right end, where the bar shows the pure colour itself.
     */
    private float selectorPosition = 1f;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    AbstractSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectorPaint.setColor(Color.WHITE);
        selectorPaint.setStrokeWidth(6);
    }

    abstract int startColor(int pureColor);

    public void attachColorPickerView(ColorPickerView colorPickerView) {
        this.colorPickerView = colorPickerView;
    }

    public float getSelectorPosition() {
        return selectorPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the width is 0, and the division below would give NaN or infinity, so the
        // touch is refused.
        if (getWidth() == 0) return false;
        // Clamped so that a finger past either end gives 0 or 1: on a 200 px bar, x = 150 gives
        // 0.75 and x = -20 gives 0.
        selectorPosition = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        // Keeps a scrolling parent from taking the drag away.
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
        if (colorPickerView != null) colorPickerView.notifyColor(true);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no picker attached, the bar ends in white.
        int pureColor = colorPickerView != null ? colorPickerView.getPureColor() : Color.WHITE;
        barPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, startColor(pureColor), pureColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
        float x = selectorPosition * getWidth();
        canvas.drawLine(x, 0, x, getHeight(), selectorPaint);
    }
}
