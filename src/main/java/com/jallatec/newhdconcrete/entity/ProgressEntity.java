/*
 * Holds one named progress value, an optional color string and a RectF. ProgressName, current and
 * colors are public fields, so callers can read or write them directly as well as through the
 * getters and setters, with no checks either way.
 */
package com.jallatec.newhdconcrete.entity;

import android.graphics.RectF;

public class ProgressEntity {
    public String ProgressName;
    /**
     * Starts as an empty RectF, so getRectF returns a usable rectangle before any setRectF call.
     * setRectF stores the passed object itself, so later changes to it show up here.
     */
    private RectF rectF =new RectF();
    public float current;

    public String colors;

    /**
     * Leaves colors null; use the three-argument constructor or setColors when a color is needed.
     */
    public ProgressEntity(String progressName,float current) {
        ProgressName = progressName;
        this.current=current;
    }
    public ProgressEntity(String progressName,float current,String colors) {
        ProgressName = progressName;
        this.current=current;
        this.colors=colors;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public String getProgressName() {
        return ProgressName;
    }

    public String getColors() {
        return colors;
    }

    public void setColors(String colors) {
        this.colors = colors;
    }

    public void setProgressName(String progressName) {
        ProgressName = progressName;
    }

    public float getCurrent() {
        return current;
    }

    public void setCurrent(float current) {
        this.current = current;
    }
}
