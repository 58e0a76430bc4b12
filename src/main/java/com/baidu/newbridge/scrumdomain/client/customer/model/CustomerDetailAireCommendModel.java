/*
 * Pulls two special entries out of the server's dynamic label list: a willingness entry read as a
 * count, and a hasDynamicTagFlag entry that decides whether a recommend area is shown. Each handle
 * method finds the first entry with the matching value type and keeps the copy returned by
 * FormJavaTool.deepCopy in a field. It then removes the original from dynamicStr. So what
 * getDynamicStr returns depends on whether getWishCount or hasRecommendAreaLayout ran before it.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.baidu.topsaler.customui.formmanager.utils.FormJavaTool;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerDetailAireCommendModel {
    /**
     * Filled from the JSON key dynamicLables; the handle methods below shrink this same list in
     * place.
     */
    @SerializedName("dynamicLables")
    private List<DynamicLable> dynamicStr;


    /**
     * Holds the extracted hasDynamicTagFlag entry; while it stays null, the search runs again on
     * every call.
     */
    private DynamicLable mAireCommend=null;

    private DynamicLable mWishInfo=null;

    /**
     * Returns -1 when there is no willingness entry or its value is "--". Otherwise the value text
     * must parse as an int, e.g. "12" gives 12.
     */
    public int getWishCount() {
        handleWishObject();
        if (mWishInfo == null||"--".equals(mWishInfo.getValueText())) {
            return -1;
        } else {
            return Integer.valueOf(mWishInfo.getValueText());
        }
    }

    private void handleWishObject() {
        if (dynamicStr == null || dynamicStr.size() <= 0) return;
        if (mWishInfo != null) return;
        DynamicLable tempWishInfo = null;
        for (int i = 0; i < dynamicStr.size(); i++) {
            DynamicLable item = dynamicStr.get(i);
            // The type match ignores case, and only the first match is taken.
            if ("willingNess".equalsIgnoreCase(item.getValueType())) {
                mWishInfo = FormJavaTool.deepCopy(item);
                tempWishInfo = item;
                break;
            }
        }
        // Removal happens after the loop rather than inside it, so the index walk never sees the
        // list shrink.
        if(tempWishInfo!=null){
            dynamicStr.remove(tempWishInfo);
        }
    }

    public boolean hasRecommendAreaLayout() {
        handleRecommendObject();
        if (mAireCommend == null) return false;
        // Only a value of exactly "0" hides the area; a null value or "1" both give true.
        return !("0".equals(mAireCommend.getValueText()));
    }

    private void handleRecommendObject() {
        if (dynamicStr == null || dynamicStr.size() <= 0) return;
        if (mAireCommend != null) return;

        DynamicLable reCommend = null;

        for (int i = 0; i < dynamicStr.size(); i++) {
            DynamicLable item = dynamicStr.get(i);
            if ("hasDynamicTagFlag".equalsIgnoreCase(item.getValueType())) {
                mAireCommend = FormJavaTool.deepCopy(item);
                reCommend = item;
                break;
            }
        }
        if(reCommend!=null){
            dynamicStr.remove(reCommend);
        }
    }


    /**
     * Unlike the handle methods, this scan only reads the list and removes nothing.
     */
    public boolean hasFocusPointFlag(){
        if (dynamicStr == null || dynamicStr.size() <= 0) return false;
        for(int i=0;i<dynamicStr.size();i++){
            if("focusPoint".equalsIgnoreCase(dynamicStr.get(i).getValueType())){
                return true;
            }
        }
        return false;
    }

    public boolean hasBusiPointFlag(){
        if (dynamicStr == null || dynamicStr.size() <= 0) return false;
        for(int i=0;i<dynamicStr.size();i++){
            if("busiPoint".equalsIgnoreCase(dynamicStr.get(i).getValueType())){
                return true;
            }
        }
        return false;
    }

    public List<DynamicLable> getDynamicStr() {
        return dynamicStr;
    }


    public static class DynamicLable implements Serializable {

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
    }

}
