/*
 * Pairs the legend labels with one data set of slices. A null label list becomes an empty list. A
 * null data set is kept, and getYValCount then reports zero slices.
 */
package com.baidu.newbridge.view.shapechar.data;

import java.util.ArrayList;
import java.util.List;

/**
 * What a pie chart shows: the x labels (the legend's texts) and one data set of slices.
 */
public class PieData {

    private final List<String> xVals;

    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /**
     * The number of values (slices).
     */
    public int getYValCount() {
        return dataSet == null ? 0 : dataSet.getEntryCount();
    }
}
