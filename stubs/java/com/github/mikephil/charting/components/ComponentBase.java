// Stand-in for MPAndroidChart (not the library; not served, and a chart renderer is not rebuilt here):
// settings shared by the axes and the legend.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;
    private float textSize;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
