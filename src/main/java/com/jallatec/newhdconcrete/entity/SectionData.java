package com.jallatec.newhdconcrete.entity;

/**
 * One row of a sectioned list: a header (type 1 or 2, with its text) or an item t (type 0). Rows
 * of one group share headerIndex; isShow true means the group is folded.
 */
public class SectionData<T> {
    private final int type;
    private final int headerIndex;
    private String header;
    private T t;
    private boolean isShow;

    public SectionData(int type, int headerIndex, String header, boolean isShow) {
        this.type = type;
        this.headerIndex = headerIndex;
        this.header = header;
        this.isShow = isShow;
    }

    public SectionData(T t, int headerIndex, boolean isShow) {
        this.type = 0;
        this.t = t;
        this.headerIndex = headerIndex;
        this.isShow = isShow;
    }

    public int getType() {
        return type;
    }

    public int getHeaderIndex() {
        return headerIndex;
    }

    public String getHeader() {
        return header;
    }

    public T getT() {
        return t;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
