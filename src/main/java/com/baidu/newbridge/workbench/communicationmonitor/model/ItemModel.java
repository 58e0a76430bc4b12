package com.baidu.newbridge.workbench.communicationmonitor.model;

/**
 * One row of a key-value list; a default row is drawn in the muted style.
 */
public class ItemModel {

    private String key;

    private String value;

    private boolean isDefault;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
