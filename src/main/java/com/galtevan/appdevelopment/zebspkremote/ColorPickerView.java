/*
 * Turns a point on a round palette into a colour and reports it. The selector position is the only
 * state. Touches set it and hold it inside the rim. getPureColor takes hue from the point's angle
 * and saturation from its distance to the centre. notifyColor swaps in the value and alpha from
 * the attached slide bars and hands a ColorEnvelope to the listener. The listener and both bars
 * are optional. onDraw paints the palette and the selector ring from the same centre and radius
 * the colour maths uses.
 */
package com.galtevan.appdevelopment.zebspkremote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galtevan.appdevelopment.zebspkremote.listeners.ColorEnvelopeListener;
import com.galtevan.appdevelopment.zebspkremote.sliders.AlphaSlideBar;
import com.galtevan.appdevelopment.zebspkremote.sliders.BrightnessSlideBar;

/**
 * Round palette of hues (around the centre) and saturations (from the centre out). A touch moves the
 * selector and picks the colour under it, with the alpha and brightness of the attached slide bars.
 */
public class ColorPickerView extends View {
    private ColorEnvelopeListener colorListener;
    private AlphaSlideBar alphaSlideBar;
    private BrightnessSlideBar brightnessSlideBar;
    private final Paint palettePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no position has been set yet. The getters then return the centre of the current
     * size, so the selector follows the centre across layout changes until the first touch or
     * selectCenter.
     */
    private float selectorX = -1, selectorY = -1;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(4);
        selectorPaint.setColor(Color.BLACK);
    }

    public void setColorListener(ColorEnvelopeListener colorListener) {
        this.colorListener = colorListener;
    }

    public void attachAlphaSlider(AlphaSlideBar alphaSlideBar) {
        this.alphaSlideBar = alphaSlideBar;
        // The link goes both ways: the bar gets this view, and notifyColor reads the bar's
        // position and redraws it.
        alphaSlideBar.attachColorPickerView(this);
    }

    public void attachBrightnessSlider(BrightnessSlideBar brightnessSlideBar) {
        this.brightnessSlideBar = brightnessSlideBar;
        brightnessSlideBar.attachColorPickerView(this);
    }

    public Point getSelectedPoint() {
        return new Point((int) getSelectorX(), (int) getSelectorY());
    }

    public float getSelectorX() {
        return selectorX < 0 ? getWidth() / 2f : selectorX;
    }

    public float getSelectorY() {
        return selectorY < 0 ? getHeight() / 2f : selectorY;
    }

    /**
     * Moves the selector back to the centre (white) and reports that colour as not picked by the user.
     */
    public void selectCenter() {
        selectorX = getWidth() / 2f;
        selectorY = getHeight() / 2f;
        notifyColor(false);
    }

    /**
     * The fully bright, opaque colour under the selector.
     */
    public int getPureColor() {
        // Both the hue angle and the screen y axis run clockwise from 3 o'clock, as the
        // SweepGradient in onDraw does, so the hue here matches the drawn colour under the
        // selector. For example, a point straight below the centre gives atan2 = 90, so hue 90,
        // between yellow and green.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        float dx = getSelectorX() - cx, dy = getSelectorY() - cy;
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        // Distance over radius, capped at 1: with radius 100, a point 50 px out gives saturation
        // 0.5. A zero radius, before layout, gives 0 (white) rather than dividing by zero.
        float saturation = radius > 0 ? Math.min(1f, (float) Math.hypot(dx, dy) / radius) : 0f;
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    /**
     * Reports the colour under the selector, with the slide bars' alpha and brightness applied.
     */
    public void notifyColor(boolean fromUser) {
        float[] hsv = new float[3];
        Color.colorToHSV(getPureColor(), hsv);
        // The brightness bar's position replaces the HSV value outright, so the palette only
        // chooses hue and saturation.
        if (brightnessSlideBar != null) hsv[2] = brightnessSlideBar.getSelectorPosition();
        // The alpha bar's position is scaled to a channel: 0.5 gives round(127.5) = 128. With no
        // alpha bar the colour is opaque.
        int alpha = alphaSlideBar != null ? Math.round(alphaSlideBar.getSelectorPosition() * 255) : 255;
        invalidate();
        // The bars are redrawn on every report, including selectCenter.
        if (alphaSlideBar != null) alphaSlideBar.invalidate();
        if (brightnessSlideBar != null) brightnessSlideBar.invalidate();
        if (colorListener != null) colorListener.onColorSelected(new ColorEnvelope(Color.HSVToColor(alpha, hsv)), fromUser);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        float dx = event.getX() - cx, dy = event.getY() - cy;
        float distance = (float) Math.hypot(dx, dy);
        // a touch outside the palette moves the selector to the palette's edge
        float scale = distance > radius ? radius / distance : 1f;
        selectorX = cx + dx * scale;
        selectorY = cy + dy * scale;
        // Stops a scrolling parent from taking over the drag partway through.
        getParent().requestDisallowInterceptTouchEvent(true);
        notifyColor(true);
        // Every action of the gesture, down, move and up, moves the selector and reports, and
        // returning true keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        // Before layout there is no size, and the gradients need a positive radius.
        if (radius <= 0) return;
        Shader hues = new SweepGradient(cx, cy, new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null);
        // White at the centre fades to transparent at the rim over the hue sweep, giving pale
        // colours inwards and full hues at the edge.
        Shader whiteCentre = new RadialGradient(cx, cy, radius, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        palettePaint.setShader(new ComposeShader(hues, whiteCentre, PorterDuff.Mode.SRC_OVER));
        canvas.drawCircle(cx, cy, radius, palettePaint);
        canvas.drawCircle(getSelectorX(), getSelectorY(), 12, selectorPaint);
    }
}
