package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Stand-in for the coverflow library (it.moondroid.coverflow), which the registry does not serve;
 * written from this app's calls. Shows the adapter's view for the current position in the middle,
 * with its neighbours smaller on each side. A swipe moves one position, a tap on the middle view is
 * an item click, and every move (by swipe or scrollToPosition) is reported to the scroll listener.
 * Each view is drawn again upside down beneath itself at the reflection opacity.
 */
public class FeatureCoverFlow extends AdapterView<Adapter> {

    public interface OnScrollPositionListener {
        void onScrolledToPosition(int position);

        void onScrolling();
    }

    private Adapter adapter;
    private int position, firstPosition;
    private float reflectionOpacity = 0.5f;
    private OnScrollPositionListener onScrollPositionListener;
    private float downX;
    private final int touchSlop;

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setReflectionOpacity(float reflectionOpacity) {
        this.reflectionOpacity = reflectionOpacity;
        invalidate();
    }

    public void setOnScrollPositionListener(OnScrollPositionListener onScrollPositionListener) {
        this.onScrollPositionListener = onScrollPositionListener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        position = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // the children are the positions from firstPosition on, in order
        return getChildAt(position - firstPosition);
    }

    @Override
    public void setSelection(int position) {
        scrollToPosition(position);
    }

    public void scrollToPosition(int position) {
        if (adapter == null || adapter.getCount() == 0) return;
        this.position = Math.max(0, Math.min(adapter.getCount() - 1, position));
        requestLayout();
        invalidate();
        if (onScrollPositionListener != null) onScrollPositionListener.onScrolledToPosition(this.position);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        removeAllViewsInLayout();
        if (adapter == null || adapter.getCount() == 0) return;
        int height = bottom - top, width = right - left;
        firstPosition = Math.max(0, position - 1);
        for (int p = firstPosition; p <= Math.min(adapter.getCount() - 1, position + 1); p++) {
            View child = adapter.getView(p, null, this);
            addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
            child.measure(MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            int childLeft = width / 2 - child.getMeasuredWidth() / 2 + (p - position) * width / 3;
            child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
            float scale = p == position ? 1f : 0.7f;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (reflectionOpacity <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int saved = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), (int) (reflectionOpacity * 255));
            canvas.translate(child.getLeft(), 2 * child.getBottom());
            canvas.scale(1, -1);
            child.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }

    /**
     * Taps and swipes are the cover flow's own, not its covers'.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop && onScrollPositionListener != null) {
                    onScrollPositionListener.onScrolling();
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    scrollToPosition(dx < 0 ? position + 1 : position - 1);
                } else if (getSelectedView() != null) {
                    performItemClick(getSelectedView(), position, adapter.getItemId(position));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
