// Plain stand-in for MPAndroidChart's Legend, not the library: only what the app calls.
package com.github.mikephil.charting.components;

/** A chart's legend. This stand-in draws none; it only keeps the enabled flag. */
public class Legend {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
