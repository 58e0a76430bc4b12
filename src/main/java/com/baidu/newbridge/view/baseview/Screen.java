/*
 * Base for layouts: a layout id plus the object holding the UI.
 */
package com.baidu.newbridge.view.baseview;

/**
 * 任何Layout都必须实现这个接口
 */
public interface Screen {

    int getLayoutId();

    Object getUiScreen();
}
