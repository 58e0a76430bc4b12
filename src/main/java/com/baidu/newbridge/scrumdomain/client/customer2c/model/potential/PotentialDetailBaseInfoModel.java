/*
 * Holds the base information of a potential detail as read from JSON: preset fields under
 * "presetFields", extra fields under "extFields" and grouped render fields under "renderFields".
 * Gson fills the private fields through their SerializedName keys, so the Java names differ freely
 * from the JSON. Because the class is Serializable, serializing an instance also needs every
 * nested value to be serializable.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.potential;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class PotentialDetailBaseInfoModel implements KeepAttr, Serializable {

    @SerializedName("presetFields")
    private PotentialDetailPresetFieldsModel potentialDetailPresetFieldsModel;

    @SerializedName("extFields")
    private LinkedHashMap<String, String> potentialExtFieldsModel;

    @SerializedName("renderFields")
    private LinkedHashMap<String, List<PotentialRenderFieldsModel>> potentialRenderFieldsModel;

    public PotentialDetailPresetFieldsModel getPotentialDetailPresetFieldsModel() {
        return potentialDetailPresetFieldsModel;
    }

    public void setPotentialDetailPresetFieldsModel(PotentialDetailPresetFieldsModel potentialDetailPresetFieldsModel) {
        this.potentialDetailPresetFieldsModel = potentialDetailPresetFieldsModel;
    }

    public LinkedHashMap<String, String> getPotentialExtFieldsModel() {
        return potentialExtFieldsModel;
    }

    public void setPotentialExtFieldsModel(LinkedHashMap<String, String> potentialExtFieldsModel) {
        this.potentialExtFieldsModel = potentialExtFieldsModel;
    }

    public LinkedHashMap<String, List<PotentialRenderFieldsModel>> getPotentialRenderFieldsModel() {
        return potentialRenderFieldsModel;
    }

    public void setPotentialRenderFieldsModel(LinkedHashMap<String, List<PotentialRenderFieldsModel>> potentialRenderFieldsModel) {
        this.potentialRenderFieldsModel = potentialRenderFieldsModel;
    }
}
