/*
 * Style read by Gson for input rows, adding to the base orientation and separator an optional
 * "suffix" object that holds only a color string.
 */
package com.baidu.topsaler.customui.formmanager.view.style;

import com.google.gson.annotations.SerializedName;

/**
 * Input 样式相关信息
 */
public class InputStyle extends LayoutProviderStyle {

    @SerializedName("suffix")
    private SuffixStyle suffixStyle;

    /**
     * Returns null when the JSON has no suffix object, because Gson then leaves the field unset.
     */
    public SuffixStyle getSuffix() {
        return suffixStyle;
    }

    public class SuffixStyle {
        @SerializedName("color")
        private String color;

        public String getColor() {
            return color;
        }
    }

}
