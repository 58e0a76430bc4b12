/*
 * Called when the soft keyboard shows or hides and when the pop state changes.
 */
package com.baidu.swan.apps.textarea;

public interface OnSoftGlobalLayoutChangeListener {
    void onPopStateChange(String text);

    void onSoftInputHide(String text, int value);

    void onSoftInputShow(String text, int value);
}
