/*
 * Plain bean whose four strings are kept as given. value and unit stay separate, for example "12"
 * and "%". Nothing here joins, parses or checks them, and every getter returns null until its
 * field is set.
 */
package com.baidu.newbridge.home.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * One indicator of the home page's second row: its name, its value with the unit, and the schema a
 * click on it opens.
 */
public class HomeIndicatorBean2 implements KeepAttr {

    private String text;

    private String value;

    private String unit;

    /**
     * Handed on unchanged; null when no schema was set.
     */
    private String linkSchema;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLinkSchema() {
        return linkSchema;
    }

    public void setLinkSchema(String linkSchema) {
        this.linkSchema = linkSchema;
    }
}
