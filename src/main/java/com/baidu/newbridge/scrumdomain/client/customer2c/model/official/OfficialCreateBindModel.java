/*
 * Gathers the data the create screen for an official-site channel customer needs into one holder:
 * the chosen business, the preset fields and the extension fields. Each is set and read through
 * plain accessors with no checks.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.official;

import com.baidu.newbridge.scrumdomain.client.customer.view.OfficialCreateModel;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.Map;

/**
 * 官网渠道详情数据model
 */
public class OfficialCreateBindModel implements KeepAttr {
    private OfficialCreateModel.BusinessModel businessModel;
    /**
     * Typed on the base preset class, so any subclass of it can be stored here.
     */
    private OfficialBasePresetFieldsModel officialBasePresetFieldsModel;
    /**
     * Stays null until set, and the getter returns the stored reference unchanged.
     */
    private Map<String, String> extFieldsMap;

    public OfficialCreateModel.BusinessModel getBusinessModel() {
        return businessModel;
    }

    public void setBusinessModel(OfficialCreateModel.BusinessModel businessModel) {
        this.businessModel = businessModel;
    }

    public OfficialBasePresetFieldsModel getOfficialBasePresetFieldsModel() {
        return officialBasePresetFieldsModel;
    }

    public void setOfficialBasePresetFieldsModel(OfficialBasePresetFieldsModel officialBasePresetFieldsModel) {
        this.officialBasePresetFieldsModel = officialBasePresetFieldsModel;
    }

    public Map<String, String> getExtFieldsMap() {
        return extFieldsMap;
    }

    public void setExtFieldsMap(Map<String, String> extFieldsMap) {
        this.extFieldsMap = extFieldsMap;
    }
}
