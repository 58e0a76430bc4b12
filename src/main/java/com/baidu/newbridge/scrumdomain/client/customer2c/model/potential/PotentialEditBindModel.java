/*
 * Bundles the pieces for editing a potential record: a business model nested in
 * PotentialCreateModel, the edit preset fields, and a string map of extra fields. It mirrors the
 * create bundle in every way except the preset type, and like that bundle it has no JSON keys and
 * no checks.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.PotentialCreateModel;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.Map;

public class PotentialEditBindModel implements KeepAttr {

    private PotentialCreateModel.BusinessModel businessModel;
    private PotentialEditPresetFieldsModel potentialEditPresetFieldsModel;
    private Map<String, String> extFieldsMap;

    public PotentialCreateModel.BusinessModel getBusinessModel() {
        return businessModel;
    }

    public void setBusinessModel(PotentialCreateModel.BusinessModel businessModel) {
        this.businessModel = businessModel;
    }

    public PotentialEditPresetFieldsModel getPotentialEditPresetFieldsModel() {
        return potentialEditPresetFieldsModel;
    }

    public void setPotentialEditPresetFieldsModel(PotentialEditPresetFieldsModel potentialEditPresetFieldsModel) {
        this.potentialEditPresetFieldsModel = potentialEditPresetFieldsModel;
    }

    public Map<String, String> getExtFieldsMap() {
        return extFieldsMap;
    }

    public void setExtFieldsMap(Map<String, String> extFieldsMap) {
        this.extFieldsMap = extFieldsMap;
    }
}
