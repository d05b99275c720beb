// Stand-in for MPAndroidChart (not the library; not served, and a chart renderer is not rebuilt here):
// a labelled list of entries with the line settings the app sets.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    private final List<Entry> entries;
    private final String label;
    private Mode mode;
    private YAxis.AxisDependency axisDependency;
    private int color;
    private int circleColor;
    private int circleHoleColor;
    private float lineWidth;
    private float circleRadius;
    private boolean drawCircleHole;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private float valueTextSize;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private float formLineWidth;
    private float formSize;

    public LineDataSet(List<Entry> entries, String label) {
        // A null list is stored as is, so getEntryCount then throws; MPAndroidChart's data sets
        // replace a null list with an empty one.
        this.entries = entries;
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleHoleColor(int color) {
        circleHoleColor = color;
    }

    /**
     * The width is stored unchanged; MPAndroidChart bounds it and converts it from dp to pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public void setFormLineWidth(float width) {
        formLineWidth = width;
    }

    public void setFormSize(float size) {
        formSize = size;
    }
}
