/*
 * Immutable location of a form row: its group index and its row index inside that group, fixed by
 * the constructor.
 */
package com.baidu.topsaler.customui.formmanager.manager;

import java.io.Serializable;

public class RowPlaceInfo implements Serializable{
    private int groupIndex;//所处的group组
    private int rowIndex;//在group内的rowIndex

    public RowPlaceInfo(int groupIndex, int rowIndex) {
        this.groupIndex = groupIndex;
        this.rowIndex = rowIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }
}
