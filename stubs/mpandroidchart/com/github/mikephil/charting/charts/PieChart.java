// Plain stand-in for MPAndroidChart's PieChart, not the library: only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Keeps its data and settings and draws the slices plainly: one arc per entry, sized by its share
 * of the total, in the data set's colours, with the centre text in the middle. With the hole
 * enabled the slices form a ring whose inner radius is holeRadius percent of the radius.
 */
public class PieChart extends View {
    private PieData data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private boolean usePercentValues;
    private boolean drawHoleEnabled = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private CharSequence centerText = "";
    private int entryLabelColor = Color.WHITE;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14f * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Null clears the chart. */
    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHoleEnabled = enabled;
        invalidate();
    }

    public boolean isDrawHoleEnabled() {
        return drawHoleEnabled;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
        invalidate();
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text != null ? text : "";
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    public int getEntryLabelColor() {
        return entryLabelColor;
    }

    /**
     * Unlike MPAndroidChart, this stub draws only the slices and the centre text: no entry labels,
     * values, legend, description or transparent circle. So usePercentValues, entryLabelColor and
     * transparentCircleRadius are kept but never used here.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub leaves the view blank, whereas MPAndroidChart draws its no-data
        // text.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.max(0f, entry.getValue());
        }
        if (total <= 0f) {
            return;
        }

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        // Here the hole is only the gap left inside stroked arcs, not a filled hole circle painted
        // over the slices as MPAndroidChart draws it.
        boolean ring = drawHoleEnabled && holeRadius > 0f && holeRadius < 100f;
        float strokeWidth = radius * (1f - holeRadius / 100f);
        float arcRadius = ring ? radius - strokeWidth / 2f : radius;
        oval.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        slicePaint.setStyle(ring ? Paint.Style.STROKE : Paint.Style.FILL);
        slicePaint.setStrokeWidth(ring ? strokeWidth : 0f);

        List<Integer> colors = dataSet.getColors();
        float start = -90f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * Math.max(0f, entries.get(i).getValue()) / total;
            slicePaint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(oval, start, sweep, !ring, slicePaint);
            start += sweep;
        }

        if (centerText.length() > 0) {
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(centerText.toString(), cx, baseline, textPaint);
        }
    }
}
