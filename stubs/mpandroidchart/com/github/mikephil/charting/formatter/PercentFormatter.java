// Plain stand-in for MPAndroidChart's PercentFormatter, not the library: only what the app calls.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

/** Formats a value as a percentage with one decimal, e.g. "55.0 %". */
public class PercentFormatter {
    public PercentFormatter() {
    }

    public String format(float value) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
