// Stand-in for MPAndroidChart (not the library; not served, and a chart renderer is not rebuilt here):
// the chart's description text.
package com.github.mikephil.charting.components;

public class Description {
    private String text;

    public void setText(String text) {
        this.text = text;
    }
}
