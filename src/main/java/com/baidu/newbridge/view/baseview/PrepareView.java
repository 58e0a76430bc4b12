/*
 * Screen that builds its header, content and footer views in three separate steps.
 */
package com.baidu.newbridge.view.baseview;

public interface PrepareView extends Screen {

    /**
     * 初始化头部控件
     */
    void prepareHeaderView();

    /**
     * 初始化内容控件
     */
    void prepareContentView();

    /**
     * 初始化尾部控件
     */
    void prepareFooterView();
}
