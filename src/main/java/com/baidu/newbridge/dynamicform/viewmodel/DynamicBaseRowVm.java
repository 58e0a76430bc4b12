/*
 * Abstract view model for one dynamic form row: it holds the row's label, component kind, required
 * and read-only flags, input limit, validators and default value, plus three protected lists of
 * stored values, shown texts and checked flags. How those lists are written and read is left to
 * subclasses through the abstract setters and getters, and each alias method near the end simply
 * forwards to one of them. The is...Input and is...Row checks classify the row only by comparing
 * componentType, so a null type makes each of them false.
 */
package com.baidu.newbridge.dynamicform.viewmodel;

import com.baidu.newbridge.dynamicform.validator.DynamicRowValidator;
import com.baidu.newbridge.dynamicform.view.InputLimit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class DynamicBaseRowVm extends DynamicBaseVm implements Serializable {

    /**
     * Caption for the row; it has no default, so it stays null until setLabel is called.
     */
    private String label;

    /**
     * 输入组件类
     */
    protected ComponentType componentType;

    /**
     * 日期选择:用于是否限制只能选择之前的日期
     */
    private boolean previousForDate;
    /**
     * 是否必填
     */
    private boolean required;
    /**
     * 是否只读
     */
    private boolean readOnly;
    /**
     * 输入限制
     */
    private InputLimit inputLimit;

    /**
     * 输入提示,针对输入框
     */
    private String hint = "请输入";

    /**
     * 默认值
     */
    protected Object defaultValue;

    /**
     * 表单值 单选为1个, 多选(单选/复选) 为多个
     */
    protected List<Object> values = new ArrayList<>();

    /**
     * 选中标识列表,针对(大)单选,(大)多选表单项:false-未选,true-选中
     */
    protected List<Boolean> checkedFlags = new ArrayList<>();

    /**
     * 表单文本 单选为1个, 多选(单选/复选) 为多个
     */
    protected List<String> texts = new ArrayList<>();

    /**
     * Dictionary type for this row, kept only through its getter and setter; nothing in this class
     * reads it.
     */
    private String dictType;

    /**
     * Retained flag, false by default; exposed through isRetained and setRetained and not
     * consulted by any check here.
     */
    private boolean isRetained;

    /**
     * Validators for the row; the list starts null rather than empty, so callers of getValidators
     * must handle null.
     */
    private List<DynamicRowValidator> validators;

    /**
     * Subclasses decide how an incoming list replaces the stored one and whether the bound layout
     * is refreshed; the single-value and paired setters below share that contract.
     */
    public abstract void setValues(List<Object> values);

    public abstract void setTexts(List<String> texts);

    public abstract void setCheckedFlags(List<Boolean> checkedFlags);

    public abstract void setValue(Object value);

    public abstract void setAllValues(List<Object> values, List<String> texts, List<Boolean> checkedFlags);

    public abstract void setText(String text);

    public abstract void setValuesAndTexts(List<Object> values, List<String> texts);

    public abstract void setValueAndText(Object value, String text);

    /**
     * The three getters leave it to subclasses what callers receive, so callers should not rely on
     * getting the live protected list.
     */
    public abstract List<Boolean> getCheckedFlags();

    public abstract List<Object> getValues();

    public abstract List<String> getTexts();

    public List<DynamicRowValidator> getValidators() {
        return validators;
    }


    public void setValidators(List<DynamicRowValidator> validators) {
        this.validators = validators;
    }

    public String getDictType() {
        return dictType;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public boolean isRetained() {
        return isRetained;
    }

    public InputLimit getInputLimit() {
        return inputLimit;
    }


    /**
     * This setter only stores the default; it does not touch values, texts or checkedFlags.
     */
    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setInputLimit(InputLimit inputLimit) {
        this.inputLimit = inputLimit;
    }


    public void setRetained(boolean retained) {
        isRetained = retained;
    }

    public boolean isPreviousForDate() {
        return previousForDate;
    }

    public void setPreviousForDate(boolean previousForDate) {
        this.previousForDate = previousForDate;
    }

    public String getHint() {
        return hint;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public abstract String getTextJoined();

    public ComponentType getComponentType() {
        return componentType;
    }

    public void setComponentType(ComponentType componentType) {
        this.componentType = componentType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isNumberInput() {
        return componentType == ComponentType.INPUT_NUMBER;
    }

    /**
     * Only DATE matches; a DATETIME_MINUTE row returns false.
     */
    public boolean isDateInput() {
        return componentType == ComponentType.DATE;
    }

    /**
     * Counts both drop-down single select and RADIO as select input, so a RADIO row is true for
     * isSelectInput and isRadioInput alike.
     */
    public boolean isSelectInput() {
        return componentType == ComponentType.INPUT_SELECT || componentType == ComponentType.RADIO;
    }

    public boolean isRadioInput() {
        return componentType == ComponentType.RADIO;
    }

    public boolean isCheckboxInput() {
        return componentType == ComponentType.CHECKBOX;
    }

    /**
     * 是否多值输入
     *
     * @return true:下拉多选或多选, false:其他组件
     */
    public boolean isMultiValueInput() {
        // MULTI_SELECT and CHECKBOX are the only multi-value kinds; INPUT_SELECT and RADIO are
        // treated as single-value here.
        return componentType == ComponentType.MULTI_SELECT
                || componentType == ComponentType.CHECKBOX;
    }

    public boolean isSingleLineInput() {
        return componentType == ComponentType.INPUT_SINGLE_LINE;
    }

    public boolean isMultiLineInput() {
        return componentType == ComponentType.INPUT_MULTI_LINE;
    }

    public boolean isPhoneInput() {
        return componentType == ComponentType.PHONE;
    }

    /*
     * The forms' parse code and screens name the row checks and the value lists by another set of
     * names: a text row is a single-line input, a save value is a value, a show value a text, an
     * enable value a checked flag. These are those names.
     */

    public boolean isTextRow() {
        return isSingleLineInput();
    }

    public boolean isTextAreaRow() {
        return isMultiLineInput();
    }

    public boolean isNumberRow() {
        return isNumberInput();
    }

    public boolean isDateRow() {
        return isDateInput();
    }

    public boolean isSelectRow() {
        return isSelectInput();
    }

    public boolean isMultiSelectRow() {
        // Compares the type directly; only MULTI_SELECT is true here, while CHECKBOX rows give
        // false.
        return componentType == ComponentType.MULTI_SELECT;
    }

    public boolean isRadioRow() {
        return isRadioInput();
    }

    public boolean isCheckBoxRow() {
        return isCheckboxInput();
    }

    public boolean isPhoneRow() {
        return isPhoneInput();
    }

    /**
     * Whether the required mark shows beside the label.
     */
    public boolean isFlagVisible() {
        // Mirrors the required flag exactly, so calling setRequired also shows or hides the mark.
        return isRequired();
    }

    public void setSaveValue(Object value) {
        setValue(value);
    }

    public void setSaveValues(List<Object> values) {
        setValues(values);
    }

    public void setShowValue(String text) {
        setText(text);
    }

    public void setShowValues(List<String> texts) {
        setTexts(texts);
    }

    public void setEnableValues(List<Boolean> checkedFlags) {
        setCheckedFlags(checkedFlags);
    }

    /**
     * Overload of the abstract setValue(Object) that also takes the shown text; it forwards both
     * to setValueAndText in one call, rather than to setValue and then setText.
     */
    public void setValue(Object value, String text) {
        setValueAndText(value, text);
    }

    public void setValues(List<Object> values, List<String> texts) {
        setValuesAndTexts(values, texts);
    }

    /**
     * Replaces all three lists at once through setAllValues.
     */
    public void setValuesWithEnables(List<Object> values, List<String> texts, List<Boolean> checkedFlags) {
        setAllValues(values, texts, checkedFlags);
    }

    public List<Object> getSaveValues() {
        return getValues();
    }

    public List<String> getShowValues() {
        return getTexts();
    }

    public List<Boolean> getEnableValues() {
        return getCheckedFlags();
    }

    public String getShowValueText() {
        return getTextJoined();
    }

    /**
     * Same result as getShowValueText; both return the subclass's joined text.
     */
    public String getDisplayText() {
        return getTextJoined();
    }

    /**
     * 组件类型
     */
    public enum ComponentType implements Serializable {
        // 单行输入
        INPUT_SINGLE_LINE,
        // 下拉单选
        INPUT_SELECT,
        // 多行输入
        INPUT_MULTI_LINE,
        // 选择日期
        DATE,
        // 日期时间分钟
        DATETIME_MINUTE,
        // 单选
        RADIO,
        // 多选
        CHECKBOX,
        LABEL,
        // 下拉多选
        MULTI_SELECT,
        // 数字输入
        INPUT_NUMBER,
        // 手机号输入
        PHONE
    }


}
