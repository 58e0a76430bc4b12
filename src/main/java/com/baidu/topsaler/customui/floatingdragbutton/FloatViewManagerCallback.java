/*
 * Long-press callback whose start and end handlers both do nothing.
 */
package com.baidu.topsaler.customui.floatingdragbutton;

class FloatViewManagerCallback implements FloatView.IFloatViewCallback {

    @Override
    public void onLongPress() {

    }

    @Override
    public void onLongPressEnd() {

    }
}
