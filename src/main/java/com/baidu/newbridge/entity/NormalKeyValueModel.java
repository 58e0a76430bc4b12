/*
 * Holds one option of a choice list: id, label, value and a selected flag. Only the flag can
 * change after construction.
 */
package com.baidu.newbridge.entity;

import java.io.Serializable;

/**
 * A selectable entry: its id, the text shown, the value it stands for and whether it is
 * selected. Serializable, as lists of them are deep-copied by serialization (ListUtil.deepCopy).
 */
public class NormalKeyValueModel implements Serializable {
    private int id;
    private String text;
    private String value;
    /**
     * The only mutable field, changed through setDefault.
     */
    private boolean isDefault;

    public NormalKeyValueModel(int id, String text, String value, boolean isDefault) {
        this.id = id;
        this.text = text;
        this.value = value;
        this.isDefault = isDefault;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
