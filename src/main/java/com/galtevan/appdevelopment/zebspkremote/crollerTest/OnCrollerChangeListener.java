/*
 * Callbacks from Croller. Start and stop bracket each drag, and progress fires only on step
 * changes.
 */
package com.galtevan.appdevelopment.zebspkremote.crollerTest;

public interface OnCrollerChangeListener {
    void onProgressChanged(Croller croller, int progress);

    void onStartTrackingTouch(Croller croller);

    void onStopTrackingTouch(Croller croller);
}
