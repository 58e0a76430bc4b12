/*
 * Gathers the data the edit screen for an official-site channel customer needs: the business, the
 * edit-form preset fields and the extension fields, all held as plain references.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.official;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.PotentialCreateModel;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.Map;

/**
 * 官网渠道编辑详情数据model
 */
public class OfficialEditBindModel implements KeepAttr {
    /**
     * Uses the business model nested in PotentialCreateModel, not the one in OfficialCreateModel
     * that the create-side holder uses.
     */
    private PotentialCreateModel.BusinessModel businessModel;
    private OfficialEditPresetFieldsModel officialEditPresetFieldsModel;
    /**
     * Stays null until set. The getter hands back the same map reference, so changes made through
     * it reach this holder.
     */
    private Map<String, String> extFieldsMap;

    public PotentialCreateModel.BusinessModel getBusinessModel() {
        return businessModel;
    }

    public void setBusinessModel(PotentialCreateModel.BusinessModel businessModel) {
        this.businessModel = businessModel;
    }

    public OfficialEditPresetFieldsModel getOfficialEditPresetFieldsModel() {
        return officialEditPresetFieldsModel;
    }

    public void setOfficialEditPresetFieldsModel(OfficialEditPresetFieldsModel officialEditPresetFieldsModel) {
        this.officialEditPresetFieldsModel = officialEditPresetFieldsModel;
    }

    public Map<String, String> getExtFieldsMap() {
        return extFieldsMap;
    }

    public void setExtFieldsMap(Map<String, String> extFieldsMap) {
        this.extFieldsMap = extFieldsMap;
    }
}
