/*
 * Base view model for dynamic form rows: it carries a row's position, visibility, unique key,
 * placement data, group flag and the layout provider that redraws it. The class only stores these
 * values; subclasses use the protected layoutProvider to push changes to the screen.
 */
package com.baidu.newbridge.dynamicform.viewmodel;

import com.baidu.newbridge.dynamicform.parse.DynamicRowPlaceInfo;
import com.baidu.newbridge.dynamicform.view.DynamicRowLayoutProvider;

import java.io.Serializable;

public class DynamicBaseVm implements Serializable {

    /**
     * 序号
     */
    private int order;

    /**
     * Starts false and nothing here sets it, so a row stays not visible until setVisible(true) is
     * called.
     */
    private boolean visible;

    /**
     * key,该行数据的唯一标识
     */
    private String rowKey;

    /**
     * 放置信息
     */
    private DynamicRowPlaceInfo placeInfo;

    /**
     * 是否分组视图
     */
    private boolean groupRow;

    /**
     * 对应的布局提供者,数据变化时用于刷新显示
     */
    protected DynamicRowLayoutProvider layoutProvider;

    public DynamicRowPlaceInfo getPlaceInfo() {
        return placeInfo;
    }

    public void setPlaceInfo(DynamicRowPlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
    }

    public boolean isGroupRow() {
        return groupRow;
    }

    public void setGroupRow(boolean groupRow) {
        this.groupRow = groupRow;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * May be null; DynamicRowVm checks for null before using it.
     */
    public DynamicRowLayoutProvider getLayoutProvider() {
        return layoutProvider;
    }

    public void setLayoutProvider(DynamicRowLayoutProvider layoutProvider) {
        this.layoutProvider = layoutProvider;
    }

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
