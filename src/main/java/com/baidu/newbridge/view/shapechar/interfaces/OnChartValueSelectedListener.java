/*
 * A chart calls onValueSelected with the tapped entry and the index of its data set, or
 * onNothingSelected when a tap hits no value.
 */
package com.baidu.newbridge.view.shapechar.interfaces;

import com.baidu.newbridge.view.shapechar.data.Entry;

/**
 * Told when a value of a chart is tapped, and when a tap selects nothing.
 */
public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, int dataSetIndex);

    void onNothingSelected();
}
