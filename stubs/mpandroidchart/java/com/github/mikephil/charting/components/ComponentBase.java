// Stand-in for MPAndroidChart's ComponentBase class, written for this app.
package com.github.mikephil.charting.components;

/** Shared on/off switch of the chart's parts (axes, legend, description). */
public abstract class ComponentBase {
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
}
