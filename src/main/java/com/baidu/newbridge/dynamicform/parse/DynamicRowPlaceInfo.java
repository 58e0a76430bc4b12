/*
 * Records a row's position. DynamicParseManager builds it from a field's startIndex with the
 * one-argument constructor, which leaves groupIndex at 0, and row clicks are matched by this
 * object's identity.
 */
package com.baidu.newbridge.dynamicform.parse;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

/**
 * 行的位置信息。
 * <p/>
 * 如果是非子表单性质的信息，rowIndex 有值； 如果是子表单性质的，groupIndex 和 rowIndex 有值。
 */
public class DynamicRowPlaceInfo implements KeepAttr, Serializable {
    // 子表单的 index
    @Deprecated
    private int groupIndex;
    // 处于子表单中行的 index
    private int rowIndex;

    public DynamicRowPlaceInfo(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public DynamicRowPlaceInfo(int groupIndex, int rowIndex) {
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
