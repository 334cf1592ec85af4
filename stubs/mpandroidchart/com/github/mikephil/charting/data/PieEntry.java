// Plain stand-in for MPAndroidChart's PieEntry, not the library: only what the app calls.
package com.github.mikephil.charting.data;

/** One slice: its value, label and an arbitrary attached object. */
public class PieEntry {
    private final float value;
    private final String label;
    private final Object data;

    public PieEntry(float value, String label, Object data) {
        this.value = value;
        this.label = label;
        this.data = data;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public Object getData() {
        return data;
    }
}
