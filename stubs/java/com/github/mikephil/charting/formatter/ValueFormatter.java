// Stand-in for MPAndroidChart (not the library; not served, and a chart renderer is not rebuilt here):
// turns an axis or entry value into its label; subclasses override getFormattedValue.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
