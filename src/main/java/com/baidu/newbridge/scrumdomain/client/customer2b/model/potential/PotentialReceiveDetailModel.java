/*
 * Detail response for a received lead. It adds base info, labels and a form definition to the
 * inherited detail fields, each bound to its JSON key by SerializedName.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.DetailModel;
import com.google.gson.annotations.SerializedName;

/**
 * 收到的线索详情
 *
 */
public class PotentialReceiveDetailModel extends DetailModel {

    @SerializedName("baseInfo")
    private PotentialDetailBaseInfoModel baseInfo;

    /**
     * The Java name labelsModel differs from the JSON key labels, so the annotation alone carries
     * the mapping.
     */
    @SerializedName("labels")
    private PotentialLabelsModel labelsModel;

    /**
     * Kept as a raw string; this class does not parse any structure inside it.
     */
    @SerializedName("formDef")
    private String formDef;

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
