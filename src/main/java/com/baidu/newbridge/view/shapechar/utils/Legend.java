/*
 * Holds the legend settings: the shape of each mark, where the legend stands, its top offset and
 * the space between entries. The setters store values without checks. The defaults are square
 * marks, below the chart at the left, a top offset of 0 and 6 pixels between entries.
 */
package com.baidu.newbridge.view.shapechar.utils;

/**
 * How a chart shows its legend: the shape of each colour mark, where the legend stands (NONE hides
 * it), its top offset and the space between its entries (pixels).
 */
public class Legend {

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    public enum LegendPosition {
        RIGHT_OF_CHART, BELOW_CHART_LEFT, BELOW_CHART_CENTER, PIECHART_BELOW_LIST, NONE
    }

    private LegendForm form = LegendForm.SQUARE;

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    private float offsetTop;

    /**
     * Pixels between legend entries; setYEntrySpace accepts any value, negative ones included.
     */
    private float yEntrySpace = 6f;

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public float getOffsetTop() {
        return offsetTop;
    }

    public void setOffsetTop(float offsetTop) {
        this.offsetTop = offsetTop;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }
}
