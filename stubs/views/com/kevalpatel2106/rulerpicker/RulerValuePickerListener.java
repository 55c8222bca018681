package com.kevalpatel2106.rulerpicker;

/**
 * Part of the stand-in for the ruler picker library (com.kevalpatel2106:ruler-picker), which the
 * registry does not serve.
 */
public interface RulerValuePickerListener {
    void onValueChange(int selectedValue);

    void onIntermediateValueChange(int selectedValue);
}
