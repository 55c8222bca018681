/*
 * Builds a rounded-rectangle background drawable with a coloured shadow for a view, using colour
 * and dimension resources. The gravity argument chooses the padding and the shadow's vertical
 * offset. The view is switched to a software layer so that the paint's shadow layer is drawn for
 * the shape.
 */
package com.galtevan.appdevelopment.zebspkremote.SlideBottomView;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;

public class ViewUtils {
    public static Drawable generateBackgroundWithShadow(View view, @ColorRes int backgroundColor, @DimenRes int cornerRadius,
                                                        @ColorRes int shadowColor, @DimenRes int elevation, int gravity) {//如果x和y都是0，则相当于阴影弥漫在四周
        float mCornerRadius = view.getContext().getResources().getDimension(cornerRadius);
        int mElevation = (int) view.getContext().getResources().getDimension(elevation);
        int mShadowColor = ContextCompat.getColor(view.getContext(),shadowColor);
        int mCardColor = ContextCompat.getColor(view.getContext(),backgroundColor);
        // Eight values give the x and y radius of each of the four corners, so all corners round
        // equally.
        float[] outerR = new float[]{mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius};

        Paint mShadowPaint = new Paint();
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setShadowLayer(mCornerRadius, 0, 0, 0);

        Rect mPadding = new Rect();
        mPadding.left = mElevation;
        mPadding.right = mElevation;
        int offset = 0;

        switch (gravity) {
            case Gravity.CENTER:
                mPadding.top = mElevation ;
                mPadding.bottom = mElevation ;
                offset =0;
                break;

            // With an elevation of 12px, top padding becomes 24, bottom becomes 12 and the offset
            // is -4, so the shadow moves up by 4px.
            case Gravity.TOP:
                mPadding.top = mElevation*2;
                mPadding.bottom = mElevation;
                offset = -1*mElevation/3;
                break;

            case Gravity.BOTTOM:
            // Any gravity other than CENTER or TOP, including 0, uses this bottom-shadow layout.
            default:
                mPadding.top = mElevation;
                mPadding.bottom = mElevation *2;
                offset = mElevation/3;
                break;
        }

        ShapeDrawable mDrawable = new ShapeDrawable();

        mDrawable.setPadding(mPadding);
        mDrawable.getPaint().setColor(mCardColor);
        // The blur radius is a third of the corner radius, and the offset from the switch moves
        // the shadow only vertically.
        mDrawable.getPaint().setShadowLayer(mCornerRadius /3, 0, offset, mShadowColor);

        view.setLayerType(View.LAYER_TYPE_SOFTWARE, mDrawable.getPaint());

        mDrawable.setShape(new RoundRectShape(outerR, null, null));

        LayerDrawable d = new LayerDrawable(new Drawable[]{mDrawable});
        // Insets the single layer by the elevation on the left, top and right sides but not the
        // bottom, which leaves room for the shadow on those three sides.
        d.setLayerInset(0, mElevation, mElevation, mElevation, 0);

        return d;
    }
}
