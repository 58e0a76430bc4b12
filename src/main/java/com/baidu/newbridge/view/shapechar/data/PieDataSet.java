/*
 * Keeps the entries of a pie's slices, the colours they take in turn and the gap between slices,
 * which is clamped. getYValueSum adds every entry's value, so a set with no entries sums to 0.
 */
package com.baidu.newbridge.view.shapechar.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of a pie: their entries, colours (taken in turn) and the space between slices.
 */
public class PieDataSet {

    private final List<Entry> yVals;

    private final String label;

    private List<Integer> colors = new ArrayList<>();

    private float sliceSpace;

    public PieDataSet(List<Entry> yVals, String label) {
        // A null list becomes empty, so getEntryCount and getYValueSum both return 0 instead of
        // failing.
        this.yVals = yVals == null ? new ArrayList<Entry>() : yVals;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return yVals.size();
    }

    /**
     * The sum of the values of all slices.
     */
    public float getYValueSum() {
        float sum = 0;
        for (Entry entry : yVals) {
            sum += entry.getVal();
        }
        return sum;
    }

    public void setColors(List<Integer> colors) {
        // A null list clears the colours, so every slice falls back to the grey in getColor.
        this.colors = colors == null ? new ArrayList<Integer>() : colors;
    }

    /**
     * The colour of the slice at the index; grey when no colours are set.
     */
    public int getColor(int index) {
        if (colors.isEmpty()) {
            return 0xFFC9C9C9;
        }
        // Colours repeat in order: with three colours, index 4 gives 4 % 3 = 1, the second colour.
        return colors.get(index % colors.size());
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /**
     * The space between slices in degrees (0 to 45).
     */
    public void setSliceSpace(float degrees) {
        // Out-of-range input is clamped, not rejected: -5 becomes 0 and 60 becomes 45.
        sliceSpace = Math.max(0f, Math.min(45f, degrees));
    }
}
