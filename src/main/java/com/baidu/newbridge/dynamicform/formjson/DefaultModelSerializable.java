/*
 * Serializable wrapper around a list of per-field default values, so the whole list can be passed
 * as one object. The list is stored and returned without copying.
 */
package com.baidu.newbridge.dynamicform.formjson;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;
import java.util.List;

public class DefaultModelSerializable implements KeepAttr, Serializable{
    private List<FormFieldValueDefaultModel> mFormFieldValueDefaultModels;

    public List<FormFieldValueDefaultModel> getFormFieldValueDefaultModels() {
        return mFormFieldValueDefaultModels;
    }

    public void setFormFieldValueDefaultModels(List<FormFieldValueDefaultModel> formFieldDefaultModels) {
        mFormFieldValueDefaultModels = formFieldDefaultModels;
    }
}
