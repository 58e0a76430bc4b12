/*
 * Contract for rows added to LabelView: supplies the view and its click tag.
 */
package com.baidu.newbridge.mine.view;

import android.view.View;

/**
 * 标签属性控件接口定义
 */

public interface BaseLabelView {

    View getLabelView();

    int getViewTag();
}
