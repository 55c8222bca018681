package com.fivehundredpx.android.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for 500px's BlurringView library, which the registry does not serve; written from this
 * app's calls. Draws the view it is given, at an eighth of its size scaled back up (which blurs it),
 * under a dark veil.
 */
public class BlurringView extends View {
    private static final int DOWNSAMPLE = 8;
    private View blurredView;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect target = new Rect();

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (blurredView != null && blurredView.getWidth() > 0 && blurredView.getHeight() > 0) {
            Bitmap small = Bitmap.createBitmap(Math.max(1, blurredView.getWidth() / DOWNSAMPLE),
                    Math.max(1, blurredView.getHeight() / DOWNSAMPLE), Bitmap.Config.ARGB_8888);
            Canvas smallCanvas = new Canvas(small);
            smallCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            blurredView.draw(smallCanvas);
            target.set(blurredView.getLeft() - getLeft(), blurredView.getTop() - getTop(),
                    blurredView.getRight() - getLeft(), blurredView.getBottom() - getTop());
            canvas.drawBitmap(small, null, target, bitmapPaint);
            small.recycle();
        }
        canvas.drawColor(Color.argb(160, 0, 0, 0));
    }
}
