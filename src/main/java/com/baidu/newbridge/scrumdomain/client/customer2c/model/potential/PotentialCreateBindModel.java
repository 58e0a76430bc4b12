/*
 * Bundles three separate pieces for creating a potential record: a business model nested in
 * PotentialCreateModel, a base preset-fields object and a string-to-string map of extra fields.
 * Plain accessors set and read each piece with no checks, so any piece stays null until its setter
 * runs.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.PotentialCreateModel;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.Map;

public class PotentialCreateBindModel implements KeepAttr {

    private PotentialCreateModel.BusinessModel businessModel;
    private PotentialBasePresetFieldsModel potentialBasePresetFieldsModel;
    /**
     * The map reference is stored and returned as given, with no copy, so later changes the caller
     * makes to it show through here.
     */
    private Map<String, String> extFieldsMap;

    public PotentialCreateModel.BusinessModel getBusinessModel() {
        return businessModel;
    }

    public void setBusinessModel(PotentialCreateModel.BusinessModel businessModel) {
        this.businessModel = businessModel;
    }

    public PotentialBasePresetFieldsModel getPotentialBasePresetFieldsModel() {
        return potentialBasePresetFieldsModel;
    }

    public void setPotentialBasePresetFieldsModel(PotentialBasePresetFieldsModel potentialBasePresetFieldsModel) {
        this.potentialBasePresetFieldsModel = potentialBasePresetFieldsModel;
    }

    public Map<String, String> getExtFieldsMap() {
        return extFieldsMap;
    }

    public void setExtFieldsMap(Map<String, String> extFieldsMap) {
        this.extFieldsMap = extFieldsMap;
    }
}
