/*
 * Gson fills this from the cashier's JSON by the serialized names, so renaming a Java field is
 * harmless but changing a serialized name breaks the mapping. Absent keys leave strings null and
 * numbers 0. Most values are read-only; only the selection state and the selected option can
 * change after parsing.
 */
package com.baidu.poly.widget;

import com.baidu.poly.widget.entitiy.PayChannelExtInfoEntity;
import com.google.gson.annotations.SerializedName;

/**
 * One pay channel the cashier offers, as its server describes it.
 */
public class PayChannelEntity {
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("pay_text")
    private String payText;
    @SerializedName("pay_text_color")
    private String payTextColor;
    @SerializedName("icon")
    private String icon;
    /**
     * An int flag, not a boolean, so the JSON must send a number here.
     */
    @SerializedName("is_selected")
    private int checked;
    @SerializedName("enable")
    private int enable;
    /** 1: shown but not selectable, with disableMsg. */
    @SerializedName("disable_status")
    public int disableStatus;
    @SerializedName("disable_msg")
    public String disableMsg;
    @SerializedName("display_content")
    private String displayContent;
    @SerializedName("display_color")
    private String displayColor;
    @SerializedName("selected_state")
    private int selectedState;
    @SerializedName("selected_option")
    private String selectedOption;
    /**
     * Null when the answer has no ext_info, so check getExtInfo's result before using it.
     */
    @SerializedName("ext_info")
    private PayChannelExtInfoEntity extInfo;

    public String getDisplayName() {
        return displayName;
    }

    public String getPayText() {
        return payText;
    }

    public String getPayTextColor() {
        return payTextColor;
    }

    public String getIcon() {
        return icon;
    }

    public int getChecked() {
        return checked;
    }

    public int getEnable() {
        return enable;
    }

    public String getDisplayContent() {
        return displayContent;
    }

    public String getDisplayColor() {
        return displayColor;
    }

    public int getSelectedState() {
        return selectedState;
    }

    public void setSelectedState(int selectedState) {
        this.selectedState = selectedState;
    }

    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }

    public PayChannelExtInfoEntity getExtInfo() {
        return extInfo;
    }
}
