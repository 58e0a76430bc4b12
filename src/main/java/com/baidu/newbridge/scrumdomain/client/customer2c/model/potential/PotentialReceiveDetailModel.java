/*
 * Detail response for a received potential. It extends DetailModel with three JSON parts:
 * "baseInfo" for the preset, extra and render fields, "formDef" as a raw string, and "labels" for
 * the tags and rebate flags.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.DetailModel;
import com.google.gson.annotations.SerializedName;

public class PotentialReceiveDetailModel extends DetailModel {


    @SerializedName("baseInfo")
    private PotentialDetailBaseInfoModel baseInfo;

    @SerializedName("formDef")
    private String formDef;

    @SerializedName("labels")
    private PotentialLabelsModel labelsModel;

    public PotentialDetailBaseInfoModel getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(PotentialDetailBaseInfoModel baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getFormDef() {
        return formDef;
    }

    public void setFormDef(String formDef) {
        this.formDef = formDef;
    }

    public PotentialLabelsModel getLabelsModel() {
        return labelsModel;
    }

    public void setLabelsModel(PotentialLabelsModel labelsModel) {
        this.labelsModel = labelsModel;
    }
}
