/*
 * A LinearLayout whose background each constructor replaces with a rounded card that has a shadow,
 * built by ViewUtils from colour and dimension resources.
 */
package com.galtevan.appdevelopment.zebspkremote.SlideBottomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.galtevan.appdevelopment.zebspkremote.R;

public class RoundLinerLayoutNormal extends LinearLayout {

    public RoundLinerLayoutNormal(Context context) {
        super(context);
        initBackground();
    }

    public RoundLinerLayoutNormal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public RoundLinerLayoutNormal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    private void initBackground() {
        // Gravity.TOP makes ViewUtils double the top padding and shift the shadow upward; because
        // this runs after super, it replaces any background set from XML.
        setBackground(ViewUtils.generateBackgroundWithShadow(this, R.color.WhiteColor, R.dimen.radius, R.color.black, R.dimen.elevation, Gravity.TOP));
    }


}
