// Stand-in for MPAndroidChart's LineDataSet class, written for this app.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled list of entries plus how to draw them. The bounds follow added entries; calcMinMax
 * recomputes them. Getters of the bounds return 0 while the set is empty.
 */
public class LineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private final List<Entry> values;
    private final String label;
    private Mode mode = Mode.LINEAR;
    private int color = 0xFF3366CC, circleColor, fillColor, highLightColor;
    private float lineWidth = 1f, circleRadius, valueTextSize, formLineWidth, formSize;
    private boolean drawCircleHole = true, drawValues = true, visible = true;
    private float xMin, xMax, yMin, yMax;

    /** values may be null, giving an empty set; a given list is copied. */
    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<Entry>() : new ArrayList<Entry>(values);
        this.label = label;
        calcMinMax();
    }

    public void calcMinMax() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (Entry e : values) {
            include(e);
        }
    }

    private void include(Entry e) {
        xMin = Math.min(xMin, e.getX());
        xMax = Math.max(xMax, e.getX());
        yMin = Math.min(yMin, e.getY());
        yMax = Math.max(yMax, e.getY());
    }

    public boolean addEntry(Entry e) {
        if (e == null) {
            return false;
        }
        values.add(e);
        include(e);
        return true;
    }

    /** The set's own list (live, not a copy). */
    public List<Entry> getValues() { return values; }
    public int getEntryCount() { return values.size(); }
    public Entry getEntryForIndex(int index) { return values.get(index); }
    public String getLabel() { return label; }

    public float getXMin() { return values.isEmpty() ? 0f : xMin; }
    public float getXMax() { return values.isEmpty() ? 0f : xMax; }
    public float getYMin() { return values.isEmpty() ? 0f : yMin; }
    public float getYMax() { return values.isEmpty() ? 0f : yMax; }

    public void setMode(Mode mode) { this.mode = mode; }
    public Mode getMode() { return mode; }
    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }

    // Kept for the API only; the stand-in's drawing ignores these.
    public void setCircleColor(int color) { circleColor = color; }
    public void setFillColor(int color) { fillColor = color; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setFormLineWidth(float width) { formLineWidth = width; }
    public void setFormSize(float size) { formSize = size; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
}
