/*
 * Holds one chart value as an unchanging set of a float value, the index of its x label and
 * optional caller data. The two-argument constructor passes null data.
 */
package com.baidu.newbridge.view.shapechar.data;

/**
 * One value of a chart: its value, the index of its x label, and any data of the caller's.
 */
public class Entry {

    private float val;

    private int xIndex;

    private Object data;

    public Entry(float val, int xIndex) {
        this(val, xIndex, null);
    }

    public Entry(float val, int xIndex, Object data) {
        this.val = val;
        this.xIndex = xIndex;
        this.data = data;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    public Object getData() {
        return data;
    }
}
