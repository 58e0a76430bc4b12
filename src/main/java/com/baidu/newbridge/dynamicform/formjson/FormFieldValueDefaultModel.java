/*
 * Mutable bean holding the default content for one field, identified by fieldName. It keeps
 * display strings, enabled flags, expiry flags and raw save values as separate lists.
 * DynamicBaseParseManager receives a list of these through setDefaultValues and passes it to
 * fillDefaultValues.
 */
package com.baidu.newbridge.dynamicform.formjson;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;
import java.util.List;

public class FormFieldValueDefaultModel implements KeepAttr, Serializable {

    private String fieldName;

    private List<String> showValues;

    private List<Boolean> enables;

    private List<Boolean> expire;

    /**
     * Elements are typed as Object, so saved values of any kind can sit beside their display
     * strings.
     */
    private List<Object> saveValue;


    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public List<String> getShowValues() {
        return showValues;
    }

    public void setShowValues(List<String> showValues) {
        this.showValues = showValues;
    }

    public List<Boolean> getEnables() {
        return enables;
    }

    public void setEnables(List<Boolean> enables) {
        this.enables = enables;
    }

    public List<Boolean> getExpire() {
        return expire;
    }

    public void setExpire(List<Boolean> expire) {
        this.expire = expire;
    }

    public List<Object> getSaveValue() {
        return saveValue;
    }

    public void setSaveValue(List<Object> saveValue) {
        this.saveValue = saveValue;
    }
}
