// Stand-in for MPAndroidChart's Description class, written for this app.
package com.github.mikephil.charting.components;

/** The chart's description text. This stand-in keeps it but does not draw it. */
public class Description extends ComponentBase {
    private String text = "";

    public void setText(String text) { this.text = text == null ? "" : text; }
    public String getText() { return text; }
}
