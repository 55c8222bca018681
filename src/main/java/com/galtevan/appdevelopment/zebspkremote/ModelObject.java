/*
 * Lists the tutorial pages, each tied to its layout. Declaration order sets the page order and
 * ordinal gives each page's position.
 */
package com.galtevan.appdevelopment.zebspkremote;

/**
 * The tutorial's pages, in the order CustomPagerAdapter shows them.
 */
public enum ModelObject {
    CONNECT(R.layout.tutorial_connect),
    MUSIC(R.layout.tutorial_music),
    FM(R.layout.tutorial_fm),
    USB(R.layout.tutorial_usb),
    LED(R.layout.tutorial_led);

    private final int layoutResId;

    ModelObject(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }
}
