package it.beppi.knoblibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the Knob library (it.beppi:knoblibrary), which the registry does not serve; written
 * from this app's calls. A round knob with 17 states (0 to 16): each tap turns it one state on,
 * from the last back to the first, and reports the new state.
 */
public class Knob extends View {

    public interface OnStateChanged {
        void onState(int state);
    }

    private static final int NUMBER_OF_STATES = 17;
    private int state;
    private OnStateChanged onStateChanged;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Knob(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setOnStateChanged(OnStateChanged onStateChanged) {
        this.onStateChanged = onStateChanged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            state = (state + 1) % NUMBER_OF_STATES;
            invalidate();
            if (onStateChanged != null) onStateChanged.onState(state);
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) * 0.6f;
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        double angle = Math.toRadians(120 + 300.0 * state / (NUMBER_OF_STATES - 1));
        paint.setColor(Color.WHITE);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * radius, cy + (float) Math.sin(angle) * radius, paint);
    }
}
