/*
 * Carries the base information of a received lead as parsed by Gson: extra fields, render fields
 * grouped under string keys, and the preset fields. The JSON keys differ from the Java field
 * names, so the SerializedName values decide the mapping. Renaming a Java field is harmless, but
 * changing an annotation value stops that key from being read.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.potential;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 收到的线索-基本信息
 *
 */
public class PotentialDetailBaseInfoModel implements KeepAttr, Serializable {

    /**
     * Declared as LinkedHashMap rather than Map, so Gson builds an insertion-ordered map and the
     * extra fields keep the order they had in the JSON object.
     */
    @SerializedName("extFields")
    private LinkedHashMap<String, String> potentialExtFieldsModel;

    /**
     * Each key maps to a list of render-field entries, with keys in JSON order as for the extra
     * fields; the value is null when the key is absent.
     */
    @SerializedName("renderFields")
    private LinkedHashMap<String, List<PotentialRenderFieldsModel>> potentialRenderFieldsModel;

    /**
     * Bound to the detail subclass of the preset fields, so the id, owner flag and phone fields
     * are parsed along with the base ones.
     */
    @SerializedName("presetFields")
    private PotentialDetailPresetFieldsModel potentialDetailPresetFieldsModel;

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
