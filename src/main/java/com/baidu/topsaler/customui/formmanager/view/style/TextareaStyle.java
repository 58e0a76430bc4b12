/*
 * Textarea style adding a "line" count from JSON; getLine returns 0 when the key is absent.
 */
package com.baidu.topsaler.customui.formmanager.view.style;

import com.google.gson.annotations.SerializedName;

/**
 * Textarea 样式相关信息
 */
public class TextareaStyle extends LayoutProviderStyle {

    @SerializedName("line")
    private int line;

    public int getLine() {
        return line;
    }
}
