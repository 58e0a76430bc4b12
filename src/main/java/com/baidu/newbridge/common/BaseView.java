/*
 * Generic over the presenter type T, so each view names the presenter it accepts. ViewVisibleType
 * lists the four page states that setViewVisible switches between.
 */
package com.baidu.newbridge.common;

/**
 * MVP 中 V的接口：持有 presenter，并切换加载、内容、空与错误视图
 */
public interface BaseView<T> {

    /**
     * Which part of a page shows.
     */
    enum ViewVisibleType {
        ProgressView,
        DataContent,
        EmptyView,
        ErrorView
    }

    void setPresenter(T presenter);

    void setViewVisible(ViewVisibleType type);

    /**
     * Closes the page the view is on.
     */
    void finishView();
}
