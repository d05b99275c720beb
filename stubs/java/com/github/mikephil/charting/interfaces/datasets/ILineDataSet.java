// Stand-in for MPAndroidChart (not the library; not served, and a chart renderer is not rebuilt here):
// a line data set as LineData holds it; its label and entries can be read back.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);
}
