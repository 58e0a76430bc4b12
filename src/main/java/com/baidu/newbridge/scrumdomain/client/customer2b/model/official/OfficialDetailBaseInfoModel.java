/*
 * Gson target for a contact's base info, split into preset fields, extension fields and render
 * fields under the keys presetFields, extFields and renderFields. The Java field names differ from
 * those keys, so renaming a field is harmless while changing a SerializedName value breaks the
 * mapping.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.official;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * description: 联系人详情
 *
 */
public class OfficialDetailBaseInfoModel implements KeepAttr, Serializable {

    @SerializedName("presetFields")
    private OfficialDetailPresetFieldsModel officialDetailPresetFieldsModel;

    /**
     * Declared as LinkedHashMap, so Gson builds one and the entries keep the order of the keys in
     * the JSON.
     */
    @SerializedName("extFields")
    private LinkedHashMap<String, String> officialExtFieldsModel;

    /**
     * Each key maps to a list of render field entries, also in JSON key order.
     */
    @SerializedName("renderFields")
    private LinkedHashMap<String, List<OfficialRenderFieldsModel>> officialRenderFieldsModel;

    public OfficialDetailPresetFieldsModel getOfficialDetailPresetFieldsModel() {
        return officialDetailPresetFieldsModel;
    }

    public void setOfficialDetailPresetFieldsModel(OfficialDetailPresetFieldsModel officialDetailPresetFieldsModel) {
        this.officialDetailPresetFieldsModel = officialDetailPresetFieldsModel;
    }

    /**
     * Returns the stored map itself, not a copy.
     */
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
