/*
 * Gson model of a whole form template: a display name, plus a LinkedHashMap of field definitions
 * that keeps the field order from the JSON.
 */
package com.baidu.newbridge.dynamicform.formjson;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;

public class FormTemplateModel implements KeepAttr {

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("fields")
    private LinkedHashMap<String, FormFieldModel> fields;

    public String getDisplayName() {
        return displayName;
    }

    public LinkedHashMap<String, FormFieldModel> getFields() {
        return fields;
    }
}
