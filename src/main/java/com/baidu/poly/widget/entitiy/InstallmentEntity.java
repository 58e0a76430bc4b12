/*
 * Holds one installment option as Gson fills it from JSON, each private field bound to the key
 * named in its SerializedName annotation. There are no setters, so the values come only from
 * deserialization.
 */
package com.baidu.poly.widget.entitiy;

import com.google.gson.annotations.SerializedName;

/**
 * One installment period a pay channel offers.
 */
public class InstallmentEntity {
    @SerializedName("title")
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("desc")
    private String desc;
    @SerializedName("selected_text")
    private String selectedText;
    @SerializedName("option_value")
    private String optionValue;
    /**
     * Kept as the raw int from the is_selected key; a missing key leaves 0.
     */
    @SerializedName("is_selected")
    private int selected;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public boolean isSelected() {
        // Only exactly 1 counts as selected; 0, any other number or a missing key all read as
        // false.
        return selected == 1;
    }
}
