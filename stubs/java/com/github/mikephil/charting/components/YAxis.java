// Stand-in for MPAndroidChart (not the library; not served, and a chart renderer is not rebuilt here):
// a y axis; AxisDependency names the axis a data set is drawn against.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        RIGHT
    }

    private boolean drawZeroLine;

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }
}
