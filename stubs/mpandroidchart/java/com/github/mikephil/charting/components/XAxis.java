// Stand-in for MPAndroidChart's XAxis class, written for this app.
package com.github.mikephil.charting.components;

/** The x axis. This stand-in draws its labels along the bottom whatever the position. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) { this.position = position; }
    public XAxisPosition getPosition() { return position; }
}
