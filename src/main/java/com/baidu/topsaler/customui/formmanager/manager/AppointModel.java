/*
 * Mutable holder for the four dot-separated parts that FormManagerRepository.parseAppointModel
 * extracts: form id, row id, item tag and property name. Fields start null and stay null when the
 * input has fewer parts.
 */
package com.baidu.topsaler.customui.formmanager.manager;

public class AppointModel {

    private String formId;
    private String rowId;
    private String itemTag;
    private String propertyName;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getItemTag() {
        return itemTag;
    }

    public void setItemTag(String itemTag) {
        this.itemTag = itemTag;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }
}
