/*
 * Gson-mapped description of one form row as the server sends it. Each field takes the JSON key
 * named in its SerializedName, and that key can differ from the Java name. Keys absent from the
 * JSON leave Java defaults: 0 for ints, false for booleans, and null for strings and the list.
 * Being Serializable lets FormJavaTool.deepCopy clone a row together with its reference entries.
 */
package com.baidu.topsaler.customui.formmanager.servermodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * the object of every row
 */
public class ServerFromRowItem implements Serializable {

    @SerializedName("itemId")
    public int itemId;

    /**
     * The JSON key is "tag" but the field is mTag; it is read through getTag.
     */
    @SerializedName("tag")
    public String mTag;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("hint")
    public String hint;

    /**
     * When "enabled" or "visible" is missing, the flag stays false, so a row counts as disabled or
     * hidden unless the server sends true.
     */
    @SerializedName("enabled")
    public boolean mEnabled;

    @SerializedName("visible")
    public boolean visible;

    @SerializedName("order")
    public int order;

    /**
     * The JSON key is "isEssential", not "essential"; changing the annotation value would stop
     * this flag from being filled.
     */
    @SerializedName("isEssential")
    public boolean essential;

    @SerializedName("defaultSaveValue")
    public String defaultSaveValue;

    @SerializedName("defaultShowValue")
    public String defaultShowValue;

    @SerializedName("constraint")
    public String constraint;

    @SerializedName("componentType")
    public String componentType;

    @SerializedName("saveValueRule")
    public String saveValueRule;

    @SerializedName("uitype")
    public String uitype;

    @SerializedName("showValueRule")
    public String showValueRule;

    @SerializedName("eventListener")
    public String eventListener;

    @SerializedName("prefix")
    public String mPrefix;

    @SerializedName("suffix")
    public String suffix;

    @SerializedName("style")
    public String style;

    /**
     * Option list for the row, with each entry decoded into SelectReferenceValue; it has no
     * getter, so callers read the public field.
     */
    @SerializedName("reference")
    public List<SelectReferenceValue> reference;

    /**
     * mRequestUrl, searchHint, paramNames and uitypeRule have no getters here, so they are read
     * through their public fields.
     */
    @SerializedName("requestUrl")
    public String mRequestUrl;

    @SerializedName("constraintValue")
    public String constraintValue;

    @SerializedName("searchHint")
    public String searchHint;

    @SerializedName("effectedTags")
    public String effectedTags;

    @SerializedName("paramNames")
    public String paramNames;

    @SerializedName("uitypeRule")
    public String uitypeRule;

    public int getItemId() {
        return itemId;
    }

    public String getTag() {
        return mTag;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHint() {
        return hint;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getOrder() {
        return order;
    }

    public boolean isEssential() {
        return essential;
    }

    public String getDefaultSaveValue() {
        return defaultSaveValue;
    }

    public String getDefaultShowValue() {
        return defaultShowValue;
    }

    public String getConstraint() {
        return constraint;
    }

    public String getComponentType() {
        return componentType;
    }

    public String getSaveValueRule() {
        return saveValueRule;
    }

    public String getUitype() {
        return uitype;
    }

    public String getShowValueRule() {
        return showValueRule;
    }

    public String getEventListener() {
        return eventListener;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getStyle() {
        return style;
    }


    public String getConstraintValue() {
        return constraintValue;
    }


    public String getEffectedTags() {
        return effectedTags;
    }

    /**
     * Entry of reference, decoded from objects with the keys "text" and "value", where value is
     * read as an int. Because the class is not static, each instance belongs to an enclosing row.
     */
    public class SelectReferenceValue implements Serializable {
        @SerializedName("text")
        public String text;

        @SerializedName("value")
        public int value;
    }
}
