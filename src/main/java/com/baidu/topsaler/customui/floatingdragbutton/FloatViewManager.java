/*
 * Holds one empty ViewHolder; the listener interface declares no methods.
 */
package com.baidu.topsaler.customui.floatingdragbutton;

public class FloatViewManager {

    private ViewHolder viewHolder = new ViewHolder();

    static class ViewHolder {

    }

    interface FloatEventListener {

    }

}
