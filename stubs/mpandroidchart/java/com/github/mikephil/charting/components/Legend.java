// Stand-in for MPAndroidChart's Legend class, written for this app.
package com.github.mikephil.charting.components;

/** Legend settings. This stand-in keeps them but does not draw a legend. */
public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) { this.form = form; }
    public LegendForm getForm() { return form; }
}
