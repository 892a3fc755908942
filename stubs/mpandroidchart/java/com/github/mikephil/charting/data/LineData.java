// Stand-in for MPAndroidChart's LineData class, written for this app.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart's data sets. Bounds cover every set, visible or not, and follow addDataSet and
 * addEntry; calcMinMax recomputes them. Getters of the bounds return 0 while there are no entries.
 */
public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<>();
    private float xMin, xMax, yMin, yMax;

    public LineData() {
        calcMinMax();
    }

    public void addDataSet(LineDataSet set) {
        if (set == null) {
            return;
        }
        dataSets.add(set);
        include(set);
    }

    /** Adds e to the set at dataSetIndex; an index outside the sets is ignored. */
    public void addEntry(Entry e, int dataSetIndex) {
        if (e == null || dataSetIndex < 0 || dataSetIndex >= dataSets.size()) {
            return;
        }
        if (dataSets.get(dataSetIndex).addEntry(e)) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    public void calcMinMax() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            set.calcMinMax();
            include(set);
        }
    }

    private void include(LineDataSet set) {
        if (set.getEntryCount() == 0) {
            return;
        }
        xMin = Math.min(xMin, set.getXMin());
        xMax = Math.max(xMax, set.getXMax());
        yMin = Math.min(yMin, set.getYMin());
        yMax = Math.max(yMax, set.getYMax());
    }

    /** The set at index, or null when index is outside the sets. */
    public LineDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public List<LineDataSet> getDataSets() { return dataSets; }
    public int getDataSetCount() { return dataSets.size(); }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getXMin() { return getEntryCount() == 0 ? 0f : xMin; }
    public float getXMax() { return getEntryCount() == 0 ? 0f : xMax; }
    public float getYMin() { return getEntryCount() == 0 ? 0f : yMin; }
    public float getYMax() { return getEntryCount() == 0 ? 0f : yMax; }
}
