/*
 * Draws a volume dial and turns drags on it into whole steps. The progress is the only state.
 * setProgress clamps and redraws it without notifying anyone. A drag maps the finger's angle onto
 * the 300 degree arc, rounds it to a step and tells the listener only when the step changes. The
 * listener's start and stop calls bracket each touch gesture.
 */
package com.galtevan.appdevelopment.zebspkremote.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round dial with a progress from 0 to max (15, the speaker's volume steps). Dragging round the dial
 * sets the progress: 0 at the bottom left, max at the bottom right, clockwise over a 300 degree arc.
 */
public class Croller extends View {
    /**
     * Angles as Canvas uses them, clockwise from 3 o'clock. The arc runs from 120 (lower left) to
     * 420, which is 60 (lower right), leaving a 60 degree gap at the bottom.
     */
    private static final float START_ANGLE = 120, SWEEP_ANGLE = 300;
    private final int max = 15;
    private int progress;
    private float progressPrimaryStrokeWidth = 8, progressSecondaryStrokeWidth = 8;
    private OnCrollerChangeListener onCrollerChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 20);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..max, so out-of-range values from code or rounding cannot overdraw the arc.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setProgressPrimaryStrokeWidth(float width) {
        progressPrimaryStrokeWidth = width;
        invalidate();
    }

    public void setProgressSecondaryStrokeWidth(float width) {
        progressSecondaryStrokeWidth = width;
        invalidate();
    }

    public void setOnCrollerChangeListener(OnCrollerChangeListener onCrollerChangeListener) {
        this.onCrollerChangeListener = onCrollerChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onCrollerChangeListener != null) onCrollerChangeListener.onStartTrackingTouch(this);
                // a touch down also sets the progress under the finger
            case MotionEvent.ACTION_MOVE:
                float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
                // Degrees past the start, normalised into 0..360. A touch straight up gives atan2
                // = -90, so (-210 % 360 + 360) % 360 = 150 and progress round(7.5) = 8. A touch to
                // the right gives 240 and progress 12.
                float fromStart = ((angle - START_ANGLE) % 360 + 360) % 360;
                // Straight down gives 330, inside the gap, so the progress is left as it is.
                if (fromStart > SWEEP_ANGLE) break; // the gap at the bottom of the dial
                int newProgress = Math.round(fromStart / SWEEP_ANGLE * max);
                // The listener hears only whole-step changes, not every move event.
                if (newProgress != progress) {
                    setProgress(newProgress);
                    if (onCrollerChangeListener != null) onCrollerChangeListener.onProgressChanged(this, progress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onCrollerChangeListener != null) onCrollerChangeListener.onStopTrackingTouch(this);
                break;
        }
        // Always true, so the dial receives the whole gesture, including up and cancel.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both arcs are drawn inside the view by at least the wider stroke plus 4 px.
        float inset = Math.max(progressPrimaryStrokeWidth, progressSecondaryStrokeWidth) + 4;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(progressSecondaryStrokeWidth);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        paint.setStrokeWidth(progressPrimaryStrokeWidth);
        // The amber arc covers the same share of the sweep as progress of max: progress 5 gives
        // 300 * 5 / 15 = 100 degrees.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / max, false, paint);
        // Lowering the baseline by a third of the text size roughly centres the digits vertically.
        canvas.drawText(String.valueOf(progress), getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
    }
}
