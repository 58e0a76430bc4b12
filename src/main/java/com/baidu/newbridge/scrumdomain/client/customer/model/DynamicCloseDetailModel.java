/*
 * Gson-mapped detail payload that adds two things to DetailModel: a raw form definition string and
 * a list of DynamicFormBaseInfo field groups. They are read from the formDef and baseInfo keys,
 * and a key missing from the response leaves its field null.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.DetailModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicCloseDetailModel extends DetailModel {
    @SerializedName("formDef")
    private String formDef;
    @SerializedName("baseInfo")
    private List<DynamicFormBaseInfo> baseInfo;

    public List<DynamicFormBaseInfo> getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(List<DynamicFormBaseInfo> baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getFormDef() {
        return formDef;
    }

    public void setFormDef(String formDef) {
        this.formDef = formDef;
    }
}
