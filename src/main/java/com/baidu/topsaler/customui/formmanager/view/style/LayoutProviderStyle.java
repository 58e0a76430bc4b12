/*
 * Base style that Gson fills from JSON with a row's orientation string and separator flag; the
 * string is turned into the Orientation enum each time it is read.
 */
package com.baidu.topsaler.customui.formmanager.view.style;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 基础样式信息
 */
public class LayoutProviderStyle {
    /**
     * 支持的多个类型的布局排布
     */
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    @SerializedName("orientation")
    private String orientation;

    @SerializedName("separator")
    private boolean separator; //true 表单项的分隔符，false 无分隔符


    /**
     * Only the exact lowercase string "vertical" yields VERTICAL; null, empty, "VERTICAL" or any
     * other text falls back to HORIZONTAL.
     */
    public Orientation getOrientation() {
        if (TextUtils.isEmpty(orientation)) {
            return Orientation.HORIZONTAL;
        }
        if ("vertical".equals(orientation)) {
            return Orientation.VERTICAL;
        }
        return Orientation.HORIZONTAL;
    }

    public boolean isSeparator() {
        return separator;
    }
}
