package com.galtevan.appdevelopment.zebspkremote.crollerTest.utilities;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {
    /**
     * How many 180 dp wide grid columns fit across the screen, at least one.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return Math.max(1, (int) (dpWidth / 180));
    }
}
