// Plain stand-in for MPAndroidChart's Description, not the library: only what the app calls.
package com.github.mikephil.charting.components;

/** Text shown on a chart, with an optional fixed position. */
public class Description {
    private String text = "";
    private float x;
    private float y;
    private boolean positionSet;

    public Description() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        this.positionSet = true;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isPositionSet() {
        return positionSet;
    }
}
