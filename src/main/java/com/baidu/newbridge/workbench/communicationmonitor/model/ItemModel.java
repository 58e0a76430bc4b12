/*
 * Plain bean for one choice row, filled through its setters.
 */
package com.baidu.newbridge.workbench.communicationmonitor.model;

/**
 * One row of a choice list: its key (the choice's number), the text shown, and whether it is the
 * current choice.
 */
public class ItemModel {

    /**
     * Defaults when unset are key 0, value null and isDefault false, so a fresh row reads as a
     * non-current choice numbered 0.
     */
    private int key;

    private String value;

    private boolean isDefault;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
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
