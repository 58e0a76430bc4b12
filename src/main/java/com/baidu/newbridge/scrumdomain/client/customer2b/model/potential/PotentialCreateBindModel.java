/*
 * Holds the pieces gathered for creating a lead: a business model, a base preset-fields model and
 * a map of extra fields. Plain setters store each one and getters return it unchanged. The class
 * has no SerializedName annotations, so any JSON mapping uses the Java field names as they stand.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.PotentialCreateModel;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.Map;

/**
 * 新建线索
 *
 */
public class PotentialCreateBindModel implements KeepAttr {

    private PotentialCreateModel.BusinessModel businessModel;
    /**
     * Typed as the base preset-fields class, so it can hold any subclass, such as the detail or
     * edit preset-field models.
     */
    private PotentialBasePresetFieldsModel potentialBasePresetFieldsModel;
    /**
     * Extra fields keyed by string; the setter keeps the caller's map reference, so later changes
     * by the caller show through the getter.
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
