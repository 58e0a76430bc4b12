/*
 * Lets a component receive the ListViewWrapper it works with.
 */
package com.baidu.newbridge.view.baseview;

public interface ListViewWrapperSetter {
    void setListViewWrapper(ListViewWrapper listViewWrapper);
}
