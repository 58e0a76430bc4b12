/*
 * Customer detail response for the official-site channel. It adds a form definition, base info and
 * labels to what DetailModel holds, and Gson fills each field from the JSON key in its annotation.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.official;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.DetailModel;
import com.google.gson.annotations.SerializedName;

/**
 * 官网渠道 获取客户详情model
 * */
public class OfficialReceiveDetailModel extends DetailModel {
    /**
     * Kept as a raw string; nothing here parses it.
     */
    @SerializedName("formDef")
    private String formDef;
    @SerializedName("baseInfo")
    private OfficialDetailBaseInfoModel baseInfo;
    /**
     * The JSON key is labels, while the field and its accessors use the name labelsModel.
     */
    @SerializedName("labels")
    private OfficialLabelsModel labelsModel;

    public OfficialDetailBaseInfoModel getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(OfficialDetailBaseInfoModel baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getFormDef() {
        return formDef;
    }

    public void setFormDef(String formDef) {
        this.formDef = formDef;
    }

    public OfficialLabelsModel getLabelsModel() {
        return labelsModel;
    }

    public void setLabelsModel(OfficialLabelsModel labelsModel) {
        this.labelsModel = labelsModel;
    }
}
