// Stand-in for MPAndroidChart's YAxis class, written for this app.
package com.github.mikephil.charting.components;

/** A y axis. The chart uses the left one's custom minimum and maximum for its y scale. */
public class YAxis extends AxisBase {
    private boolean drawZeroLine;

    public void setDrawZeroLine(boolean enabled) { drawZeroLine = enabled; }
    public boolean isDrawZeroLineEnabled() { return drawZeroLine; }
}
