/*
 * Gson-mapped definition of one template field, taken from the fields map of FormTemplateModel.
 * Most members are read-only getters over JSON values; only maxLength also has a setter. Three
 * helpers classify the field by comparing its type string case-insensitively. Section types are
 * groups, every other type counts as a normal row, and four input types are dictionary selections.
 */
package com.baidu.newbridge.dynamicform.formjson;

import com.baidu.newbridge.dynamicform.validator.ConstraintPatternModel;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 模版json对应的表单字段
 */
public class FormFieldModel implements KeepAttr, Serializable {

    // 小数点位数
    @SerializedName("decimalPoint")
    private String decimalPoint;
    // 是否前置(日期)
    @SerializedName("isPrevious")
    private boolean isPrevious;
    // 可配置的默认值
    @SerializedName("defaultValue")
    private Object defaultValue;
    // 字段展示名
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("fieldName")
    private String fieldName;
    // 是否启用
    @SerializedName("isEnabled")
    private boolean isEnabled;
    // 最大长度
    @SerializedName("maxLength")
    private String maxLength;
    // 是否只读
    @SerializedName("readOnly")
    private boolean readOnly;
    // 是否是必填项
    @SerializedName("required")
    private boolean required;
    @SerializedName("row")
    private int row;
    // 是否保留
    @SerializedName("isRetained")
    private boolean isRetained;
    /**
     * This is an Integer rather than an int, so a value missing from the JSON stays null.
     */
    @SerializedName("startIndex")
    private Integer startIndex;
    // 字段类别, "section"表示分组
    @SerializedName("type")
    private String type;
    @SerializedName("valueType")
    private String valueType;


    @SerializedName("valideType")
    private String valideType;

    /**
     * Dictionary key for this field. Its values are strings of the same kind as the keys DictList
     * maps to DictModel.
     */
    @SerializedName("dictType")
    private String dictType;

    @SerializedName("sectionVisibility")
    private boolean sectionVisibility;

    /**
     * Constraint rules for the field. This is null when the JSON has no "rules" entry.
     */
    @SerializedName("rules")
    private List<ConstraintPatternModel> rules;

    /**
     * Gson fills an Object field with whatever the JSON holds; for example, a JSON number becomes
     * a Double and an array becomes a List.
     */
    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * Stored as the raw JSON string, so callers must parse it themselves. decimalPoint is stored
     * the same way.
     */
    public String getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFieldName() {
        return fieldName;
    }


    public Integer getStartIndex() {
        return startIndex;
    }

    public String getType() {
        return type;
    }

    public int getRow() {
        return row;
    }

    public boolean isRetained() {
        return isRetained;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public String getDictType() {
        return dictType;
    }

    public String getValueType() {
        return valueType;
    }

    public String getDecimalPoint() {
        return decimalPoint;
    }

    public String getValideType() {
        return valideType;
    }

    public boolean isSectionVisibility() {
        return sectionVisibility;
    }

    public List<ConstraintPatternModel> getRules() {
        return rules;
    }

    /**
     * Exposes isPrevious under a name specific to dates.
     */
    public boolean isPreviousForDate() {
        return isPrevious;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * 类型为section的是分组
     */
    public boolean isGroupRow() {
        // A null type is not treated as a group.
        if (type != null) {
            if ("section".equalsIgnoreCase(type)) {
                return true;
            }
        }

        return false;
    }


    /**
     * The exact complement of isGroupRow: a null or unrecognised type counts as a normal row.
     */
    public boolean isNormalRow() {
        if (type != null) {
            if ("section".equalsIgnoreCase(type)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 类型为以下四种情况之一: 是字典
     */
    public boolean isDictSelectRow() {
        // A null type fails every equalsIgnoreCase check, so it gives false. These four strings
        // are the select, radio, checkbox and multiselect cases in
        // DynamicFormLayoutMap.parseComponentType.
        if ("input-select".equalsIgnoreCase(type) || "input-radio".equalsIgnoreCase(type) ||
                "input-checkbox".equalsIgnoreCase(type) || "input-multiselect".equalsIgnoreCase(type)) {
            return true;
        }

        return false;
    }


}
