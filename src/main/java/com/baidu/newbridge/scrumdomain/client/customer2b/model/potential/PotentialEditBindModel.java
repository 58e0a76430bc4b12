/*
 * Groups what the lead edit screen binds: a business model, the edit preset fields and a map of
 * extra fields, set and read through plain accessors. It matches the create bind model except that
 * the preset fields are typed to the edit subclass.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.PotentialCreateModel;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.Map;

/**
 * 收到的线索-编辑线索-基本信息
 *
 */
public class PotentialEditBindModel implements KeepAttr {
    private PotentialCreateModel.BusinessModel businessModel;
    /**
     * Typed to the edit subclass rather than the base class, so its id and phone fields are
     * reachable without casting.
     */
    private PotentialEditPresetFieldsModel potentialEditPresetFieldsModel;
    /**
     * The setter keeps the caller's map reference, not a copy.
     */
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
