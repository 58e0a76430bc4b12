/*
 * Maps template type strings to row component types, and component types to layout provider
 * classes. Separate methods cover editable rows, read-only rows and group headers. Every method is
 * static and keeps no state.
 */
package com.baidu.newbridge.dynamicform.parse;

import com.baidu.newbridge.dynamicform.view.DynamicGroupNoTextLayoutProvider;
import com.baidu.newbridge.dynamicform.view.DynamicGroupTextLayoutProvider;
import com.baidu.newbridge.dynamicform.view.DynamicInputLayoutProvider;
import com.baidu.newbridge.dynamicform.view.DynamicInputNumberLayoutProvider;
import com.baidu.newbridge.dynamicform.view.DynamicMultiInputLayoutProvider;
import com.baidu.newbridge.dynamicform.view.DynamicPhoneInputLayoutProvider;
import com.baidu.newbridge.dynamicform.view.DynamicPhoneOnlyReadLayoutProvider;
import com.baidu.newbridge.dynamicform.view.DynamicReferLayoutProvider;
import com.baidu.newbridge.dynamicform.view.DynamicRowLayoutProvider;
import com.baidu.newbridge.dynamicform.view.DynamicTextLayoutOnlyReadProvider;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseRowVm;
import com.baidu.topsaler.customui.formmanager.manager.exception.ClassTypeErrorException;

import java.io.Serializable;

public class DynamicFormLayoutMap {

    /**
     * 获取动态表单(行)(构件)类型枚举
     */
    public static DynamicBaseRowVm.ComponentType parseComponentType(String componentTypeName) {
        // Matching is case-sensitive, unlike the equalsIgnoreCase checks in FormFieldModel, so
        // "Input-Select" falls to the default. A null name throws NullPointerException, because a
        // switch on a null String does.
        switch (componentTypeName) {
            case "input-singleline":
                return DynamicBaseRowVm.ComponentType.INPUT_SINGLE_LINE;
            case "input-select":
                return DynamicBaseRowVm.ComponentType.INPUT_SELECT;
            case "input-multiselect":
                return DynamicBaseRowVm.ComponentType.MULTI_SELECT;
            case "input-number":
                return DynamicBaseRowVm.ComponentType.INPUT_NUMBER;
            case "input-date":
                return DynamicBaseRowVm.ComponentType.DATE;
            case "input-phone":
                return DynamicBaseRowVm.ComponentType.PHONE;
            // This key uses an underscore and camel case, unlike the hyphenated "input-" keys.
            case "dateTime_minute":
                return DynamicBaseRowVm.ComponentType.DATETIME_MINUTE;
            case "input-multiline":
                return DynamicBaseRowVm.ComponentType.INPUT_MULTI_LINE;
            case "input-radio":
                return DynamicBaseRowVm.ComponentType.RADIO;
            case "input-checkbox":
                return DynamicBaseRowVm.ComponentType.CHECKBOX;
            case "label":
                return DynamicBaseRowVm.ComponentType.LABEL;
            // Any unrecognised type string becomes LABEL instead of failing.
            default:
                return DynamicBaseRowVm.ComponentType.LABEL;
        }
    }


    /**
     * 根据类型获取表单行(构件)布局
     */
    public static Class<? extends DynamicRowLayoutProvider> getRowLayoutProvider(DynamicBaseRowVm.ComponentType typeEnum) {

        // A null type returns a null provider, so callers must handle null.
        if (typeEnum == null) {
            return null;
        }

        // This initial value is always overwritten, because every case, including default, assigns
        // a provider.
        Class<? extends DynamicRowLayoutProvider> layoutProvider = DynamicInputLayoutProvider.class;

        switch (typeEnum) {
            case INPUT_SINGLE_LINE:
                layoutProvider = DynamicInputLayoutProvider.class;
                break;
            case INPUT_MULTI_LINE:
                layoutProvider = DynamicMultiInputLayoutProvider.class;
                break;
            case PHONE:
                layoutProvider = DynamicPhoneInputLayoutProvider.class;
                break;
            // LABEL uses the same editable provider as single-line input.
            case LABEL:
                layoutProvider = DynamicInputLayoutProvider.class;
                break;
            case INPUT_NUMBER:
                layoutProvider = DynamicInputNumberLayoutProvider.class;
                break;
            case DATE:
                // Date, date-time, select, multiselect, radio and checkbox all share
                // DynamicReferLayoutProvider.
                layoutProvider = DynamicReferLayoutProvider.class;
                break;
            case DATETIME_MINUTE:
                layoutProvider = DynamicReferLayoutProvider.class;
                break;
            case INPUT_SELECT:
                layoutProvider = DynamicReferLayoutProvider.class;
                break;
            case MULTI_SELECT:
                layoutProvider = DynamicReferLayoutProvider.class;
                break;
            case RADIO:
                layoutProvider = DynamicReferLayoutProvider.class;
                break;
            case CHECKBOX:
                layoutProvider = DynamicReferLayoutProvider.class;
                break;
            default:
                layoutProvider = DynamicInputLayoutProvider.class;
                break;
        }

        if (!(layoutProvider instanceof Serializable)) {
            try {
                throw new ClassTypeErrorException("请实现Serializable接口, 用于对象copy");
            } catch (ClassTypeErrorException e) {
                e.printStackTrace();
            }
        }
        return layoutProvider;
    }

    /**
     * 根据类型获取表单行(构件)布局(只读)
     */
    public static Class<? extends DynamicRowLayoutProvider> getReadOnlyLayoutProvider(DynamicBaseRowVm.ComponentType typeEnum) {

        // As in the editable mapping, a null type returns null.
        if (typeEnum == null) {
            return null;
        }

        Class<? extends DynamicRowLayoutProvider> layoutProvider = DynamicTextLayoutOnlyReadProvider.class;

        // In read-only mode only PHONE gets its own provider; every other type shows as plain
        // read-only text.
        switch (typeEnum) {
            case PHONE:
                layoutProvider = DynamicPhoneOnlyReadLayoutProvider.class;
                break;
            default:
                layoutProvider = DynamicTextLayoutOnlyReadProvider.class;
                break;
        }

        if (!(layoutProvider instanceof Serializable)) {
            try {
                throw new ClassTypeErrorException("请实现Serializable接口, 用于对象copy");
            } catch (ClassTypeErrorException e) {
                e.printStackTrace();
            }
        }

        return layoutProvider;
    }

    /**
     * 获取表单分区(构件)布局
     */
    public static Class<? extends DynamicRowLayoutProvider> getGroupLayoutProvider(boolean isTextFieldType) {
        // The group provider is chosen by the boolean argument alone, not by ComponentType.
        if (isTextFieldType) {
            return DynamicGroupTextLayoutProvider.class;
        } else {
            return DynamicGroupNoTextLayoutProvider.class;
        }
    }

}
