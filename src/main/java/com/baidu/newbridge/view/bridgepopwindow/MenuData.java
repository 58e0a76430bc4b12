/*
 * One MenuPopWindow row: its text, an int tag returned on click, and a style whose LEFT value
 * left-aligns it by leftPadding.
 */
package com.baidu.newbridge.view.bridgepopwindow;

import com.baidu.newbridge.utils.KeepAttr;

public class MenuData implements KeepAttr {
    public String text;
    public int tag;
    public static final int NORMAL = 0;
    public static final int LEFT = 1;
    public int style;
    public int leftPadding;

    public MenuData(String text, int tag) {
        this.tag = tag;
        this.text = text;
    }
}
