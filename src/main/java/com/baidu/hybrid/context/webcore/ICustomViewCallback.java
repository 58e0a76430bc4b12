/*
 * Single-method callback handed to onShowCustomView along with the view.
 */
package com.baidu.hybrid.context.webcore;

/**
 * Tells the web core that its full-screen custom view was dismissed.
 */
public interface ICustomViewCallback {

    void onCustomViewHidden();
}
