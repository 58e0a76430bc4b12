/*
 * Turns the server's list of closed-deal items into display data. getShowCloseDealInfo builds the
 * visible list by dropping the "id" item and converting each item whose type contains "time" from
 * a numeric string into a yyyy-MM-dd date with DateUtil. It writes that text back into the shared
 * item. getShowId and getUploadId read the title and the value of the same "id" item. getShowTime
 * and getClassTime format one named item without changing it. Each lookup takes the first match in
 * list order and returns "" when the list is null or empty or nothing matches.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import android.text.TextUtils;

import com.baidu.blink.utils.DateUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerDetailCloseDealModel implements Serializable {

    @SerializedName("modelList")
    private List<CloseDealItemModel> mCloseDealItemModels;

    /**
     * Returns a new list on every call, but its elements are the same objects held in
     * mCloseDealItemModels, so the formatting below changes the stored items too.
     */
    public List<CloseDealItemModel> getShowCloseDealInfo() {
        List<CloseDealItemModel> list = new ArrayList<>();
        if (mCloseDealItemModels != null && mCloseDealItemModels.size() > 0) {
            for (int i = 0; i < mCloseDealItemModels.size(); i++) {
                CloseDealItemModel model = mCloseDealItemModels.get(i);
                // This is an exact, case-sensitive match: an item typed "ID" would be kept and
                // shown.
                if (!"id".equals(model.getValueType())) {
                    // This is a case-insensitive substring test, so both purchaseTime and
                    // classTime match.
                    if(model.getValueType().toLowerCase().contains("time")){
                        String valueText = model.getValueText();
                        long _value = 0;
                        if (!TextUtils.isEmpty(valueText)) {
                            try {
                                // A value that does not parse as a long leaves _value at 0 and is
                                // then treated like a zero.
                                _value = Long.valueOf(valueText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Zero or unparsable time items are left out of the result entirely,
                            // while an empty value is kept and shown as "".
                            if(_value==0){
                                continue;
                            } 
                            valueText = DateUtil.longToStringTime(_value, "yyyy-MM-dd");
                        } else {
                            valueText = "";
                        }
                        // After this write the item holds the formatted date instead of the
                        // number. Later readers of the same item, including getShowTime and
                        // getClassTime, no longer see the raw value.
                        model.setValueText(valueText);
                    }
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * Returns the display title of the id item, whereas getUploadId returns its value text.
     */
    public String getShowId() {
        if (mCloseDealItemModels != null && mCloseDealItemModels.size() > 0) {
            for (int i = 0; i < mCloseDealItemModels.size(); i++) {
                CloseDealItemModel model = mCloseDealItemModels.get(i);
                if ("id".equals(model.getValueType())) {
                    return model.getTextValue();
                }
            }
        }
        return "";
    }

    public String getUploadId() {
        if (mCloseDealItemModels != null && mCloseDealItemModels.size() > 0) {
            for (int i = 0; i < mCloseDealItemModels.size(); i++) {
                CloseDealItemModel model = mCloseDealItemModels.get(i);
                if ("id".equals(model.getValueType())) {
                    return model.getValueText();
                }
            }
        }
        return "";
    }

    /**
     * Unlike getShowCloseDealInfo, a zero or unparsable value here yields "" instead of skipping
     * the item, and the stored item is left unchanged. For example, "0" gives "".
     */
    public String getShowTime() {
        if (mCloseDealItemModels != null && mCloseDealItemModels.size() > 0) {
            for (int i = 0; i < mCloseDealItemModels.size(); i++) {
                CloseDealItemModel model = mCloseDealItemModels.get(i);
                if ("purchaseTime".equals(model.getValueType())) {
                    String valueText = model.getValueText();
                    long value = 0;
                    if (!TextUtils.isEmpty(valueText)) {
                        try {
                            value = Long.valueOf(valueText);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (value != 0) {
                            valueText = DateUtil.longToStringTime(value, "yyyy-MM-dd");
                        } else {
                            valueText = "";
                        }
                    } else {
                        valueText = "";
                    }
                    return valueText;
                }
            }
        }
        return "";
    }

    /**
     * Follows the same steps as getShowTime, but for the classTime item.
     */
    public String getClassTime() {
        if (mCloseDealItemModels != null && mCloseDealItemModels.size() > 0) {
            for (int i = 0; i < mCloseDealItemModels.size(); i++) {
                CloseDealItemModel model = mCloseDealItemModels.get(i);
                if ("classTime".equals(model.getValueType())) {
                    String valueText = model.getValueText();
                    long value = 0;
                    if (!TextUtils.isEmpty(valueText)) {
                        try {
                            value = Long.valueOf(valueText);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (value != 0) {
                            valueText = DateUtil.longToStringTime(value, "yyyy-MM-dd");
                        } else {
                            valueText = "";
                        }
                    } else {
                        valueText = "";
                    }
                    return valueText;
                }
            }
        }
        return "";
    }


    public List<CloseDealItemModel> getCloseDealItemModels() {
        return mCloseDealItemModels;
    }


    public static class CloseDealItemModel implements Serializable {

        @SerializedName("titleText")
        private String textValue;

        @SerializedName("valueType")
        private String valueType;

        @SerializedName("valueText")
        private String valueText;

        public String getValueType() {
            return valueType;
        }

        public String getTextValue() {
            return textValue;
        }

        public String getValueText() {
            return valueText;
        }

        /**
         * The only setter on the item; getShowCloseDealInfo uses it to replace raw time values
         * with formatted dates.
         */
        public void setValueText(String valueText) {
            this.valueText = valueText;
        }
    }

}
