/*
 * Serializable row model for a single-level category list. value is the text shown, subtitle is
 * optional text under it, and isDefault drives the checked icon in CustomFeatureItemListAdapter.
 * key, remark and extra are carried without being read by any code shown here. subtitle has a
 * getter but no setter, so only code that writes the field directly can fill it.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.model;

import java.io.Serializable;

/**
 * 单级分类数据
 *
 */

public class FormCategoryModel implements Serializable {
    /**
     * Typed as Object, so Java serialization of this model fails with NotSerializableException if
     * extra holds a non-serializable value.
     */
    private Object extra;
    private long key;
    private String value;
    private String subtitle;
    private String remark;
    private boolean isDefault = false;

    public FormCategoryModel() {
    }

    /**
     * key stays 0 and extra, subtitle and remark stay null.
     */
    public FormCategoryModel(String value, boolean isDefault) {
        this.value = value;
        this.isDefault = isDefault;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public long getKey() {
        return key;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
