/*
 * Holds the base-info part of an official-site channel customer detail as Gson reads it from JSON:
 * preset fields, extension fields as plain strings, and render fields grouped under string keys.
 * @SerializedName binds each field to its JSON key, so the Java names can differ from the names on
 * the wire.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.official;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 官网渠道 基本信息model
 * */
public class OfficialDetailBaseInfoModel implements KeepAttr, Serializable {
    @SerializedName("presetFields")
    private OfficialDetailPresetFieldsModel officialDetailPresetFieldsModel;
    /**
     * LinkedHashMap keeps entries in insertion order, so when Gson fills it, iteration follows the
     * key order of the JSON object.
     */
    @SerializedName("extFields")
    private LinkedHashMap<String, String> officialExtFieldsModel;
    /**
     * Each key maps to a list of render-field models. If the JSON has no renderFields key, the
     * whole map stays null rather than empty.
     */
    @SerializedName("renderFields")
    private LinkedHashMap<String, List<OfficialRenderFieldsModel>> officialRenderFieldsModel;

    public OfficialDetailPresetFieldsModel getOfficialDetailPresetFieldsModel() {
        return officialDetailPresetFieldsModel;
    }

    public void setOfficialDetailPresetFieldsModel(OfficialDetailPresetFieldsModel officialDetailPresetFieldsModel) {
        this.officialDetailPresetFieldsModel = officialDetailPresetFieldsModel;
    }

    public LinkedHashMap<String, String> getOfficialExtFieldsModel() {
        return officialExtFieldsModel;
    }

    public void setOfficialExtFieldsModel(LinkedHashMap<String, String> officialExtFieldsModel) {
        this.officialExtFieldsModel = officialExtFieldsModel;
    }

    public LinkedHashMap<String, List<OfficialRenderFieldsModel>> getOfficialRenderFieldsModel() {
        return officialRenderFieldsModel;
    }

    public void setOfficialRenderFieldsModel(LinkedHashMap<String, List<OfficialRenderFieldsModel>> officialRenderFieldsModel) {
        this.officialRenderFieldsModel = officialRenderFieldsModel;
    }
}
