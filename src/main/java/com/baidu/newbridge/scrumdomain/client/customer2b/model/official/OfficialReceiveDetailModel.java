/*
 * Contact detail response built on DetailModel, adding a form configuration name, label data and
 * base info. Gson maps the keys formDef, labels and baseInfo onto these fields.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.official;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.DetailModel;
import com.google.gson.annotations.SerializedName;

public class OfficialReceiveDetailModel extends DetailModel {

    @SerializedName("formDef")
    private String formDef;//表单配置名称

    /**
     * The JSON key is labels while the Java field is labelsModel, so the getter name follows the
     * field.
     */
    @SerializedName("labels")
    private OfficialLabelsModel labelsModel;//标签数据

    /**
     * Null if the response omits baseInfo; callers must check before reaching its preset or
     * extension fields.
     */
    @SerializedName("baseInfo")
    private OfficialDetailBaseInfoModel baseInfo;//基础数据（包含预置字段和扩展字段）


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
