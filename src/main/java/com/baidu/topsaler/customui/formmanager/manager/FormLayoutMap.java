/*
 * Translates form component metadata into view setup. parseComponentType maps a type name to a
 * NativeFormRowModel.ComponentType, getLayoutProviderClass maps that type to a RowLayoutProvider
 * class, and newInstance creates an instance reflectively. parseStyle extracts an optional
 * InputStyle or TextareaStyle from a JSON string, and parseSuggestStructure reads a numeric bit
 * field into a SuggestViewStructure, with bits 0 to 2 and 6 to 10 selecting enum values and bits
 * 3, 4, 5 and 11 setting flags. All members are static and no state is kept.
 */
package com.baidu.topsaler.customui.formmanager.manager;

import android.text.TextUtils;

import com.baidu.topsaler.customui.formmanager.manager.exception.ClassTypeErrorException;
import com.baidu.topsaler.customui.formmanager.utils.FormJavaTool;
import com.baidu.topsaler.customui.formmanager.view.RowLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.SuggestViewStructure;
import com.baidu.topsaler.customui.formmanager.view.style.InputStyle;
import com.baidu.topsaler.customui.formmanager.view.style.LayoutProviderStyle;
import com.baidu.topsaler.customui.formmanager.view.style.TextareaStyle;
import com.baidu.topsaler.customui.formmanager.view.subview.AddItemLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.subview.DateLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.subview.DateMinuteLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.subview.DisplayLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.subview.InputLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.subview.MultiSuggestLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.subview.ProductLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.subview.ProductTypeLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.subview.RadioExpandLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.subview.SelectLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.subview.SelectUnfoldLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.subview.SuggestLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.subview.SwitchLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.subview.TextAreaLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.subview.ToggleLayoutProvider;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class FormLayoutMap {

    /**
     * Returns null only for a null type. Every other value gets a provider class: types with no
     * case, such as NEXT_BUTTON and COMMIT_BUTTON, fall through to DisplayLayoutProvider in
     * default.
     */
    public static Class<? extends RowLayoutProvider> getLayoutProviderClass(NativeFormRowModel.ComponentType componentType) {
        Class<? extends RowLayoutProvider> mappedClass = null;
        if (componentType == null) {
            return null;
        }
        switch (componentType) {
            case INPUT:
                mappedClass = InputLayoutProvider.class;
                break;
            case SELECT:
                mappedClass = SelectLayoutProvider.class;
                break;
            case DATE:
                mappedClass = DateLayoutProvider.class;
                break;
            case DATETIME_MINUTE:
                mappedClass = DateMinuteLayoutProvider.class;
                break;
            case TEXT_AREA:
                mappedClass = TextAreaLayoutProvider.class;
                break;
            case RADIO:
                // RADIO and RADIO_EXPAND share RadioExpandLayoutProvider, so both build rows with
                // the same provider.
                mappedClass = RadioExpandLayoutProvider.class;
                break;
            case CHECKBOX:
                // CHECKBOX uses DisplayLayoutProvider, the same class as LABEL and the default
                // case.
                mappedClass = DisplayLayoutProvider.class;
                break;
            case SUGGEST:
                mappedClass = SuggestLayoutProvider.class;
                break;
            case SWITCH:
                mappedClass = SwitchLayoutProvider.class;
                break;
            case TOGGLE:
                mappedClass = ToggleLayoutProvider.class;
                break;
            case LABEL:
                mappedClass = DisplayLayoutProvider.class;
                break;
            case ADD_ITEM:
                mappedClass = AddItemLayoutProvider.class;
                break;
            case RADIO_EXPAND:
                mappedClass = RadioExpandLayoutProvider.class;
                break;
            case SELECT_UNFOLD:
                mappedClass = SelectUnfoldLayoutProvider.class;
                break;
            case PRODUCT:
                mappedClass = ProductLayoutProvider.class;
                break;
            case PRODUCT_TYPE:
                mappedClass = ProductTypeLayoutProvider.class;
                break;
            case SUGGEST_MULTILABEL:
                mappedClass = MultiSuggestLayoutProvider.class;
                break;

            default:
                mappedClass = DisplayLayoutProvider.class;
                break;
        }

        if (!(mappedClass instanceof Serializable)) {
            try {
                throw new ClassTypeErrorException("请实现Serializable接口, 用于对象copy");
            } catch (ClassTypeErrorException e) {
                e.printStackTrace();
            }
        }

        // A class is returned, not an instance; newInstance below can create one from it.
        return mappedClass;
    }


    /**
     * Matches exact, case-sensitive strings, so "Input" or any unknown name yields LABEL. A null
     * type throws NullPointerException, since a switch on a String calls hashCode on it.
     */
    public static NativeFormRowModel.ComponentType parseComponentType(String type) {
        switch (type) {
            case "input":
                return NativeFormRowModel.ComponentType.INPUT;
            case "select":
                return NativeFormRowModel.ComponentType.SELECT;
            case "date":
                return NativeFormRowModel.ComponentType.DATE;
            case "dateTime_minute":
                return NativeFormRowModel.ComponentType.DATETIME_MINUTE;
            case "textarea":
                return NativeFormRowModel.ComponentType.TEXT_AREA;
            case "radio":
                return NativeFormRowModel.ComponentType.RADIO;
            case "checkbox":
                return NativeFormRowModel.ComponentType.CHECKBOX;
            case "suggest":
                return NativeFormRowModel.ComponentType.SUGGEST;
            case "switch":
                return NativeFormRowModel.ComponentType.SWITCH;
            case "toggle":
                return NativeFormRowModel.ComponentType.TOGGLE;
            case "label":
                return NativeFormRowModel.ComponentType.LABEL;
            case "addItem":
                return NativeFormRowModel.ComponentType.ADD_ITEM;
            case "radio_expand":
                return NativeFormRowModel.ComponentType.RADIO_EXPAND;
            case "select_unfold":
                return NativeFormRowModel.ComponentType.SELECT_UNFOLD;
            case "product":
                return NativeFormRowModel.ComponentType.PRODUCT;
            case "productType":
                return NativeFormRowModel.ComponentType.PRODUCT_TYPE;
            // NEXT_BUTTON and COMMIT_BUTTON are produced here but have no case in
            // getLayoutProviderClass, which gives them DisplayLayoutProvider.
            case "next_button":
                return NativeFormRowModel.ComponentType.NEXT_BUTTON;
            case "commit_button":
                return NativeFormRowModel.ComponentType.COMMIT_BUTTON;
            case "suggest_multiLabel":
                return NativeFormRowModel.ComponentType.SUGGEST_MULTILABEL;

            default:
                return NativeFormRowModel.ComponentType.LABEL;
        }
    }

    /**
     * Returns a style only for INPUT and TEXT_AREA; any other component type, an empty string, a
     * missing key or a parse failure yields null. Example: rawString {"input":{...}} with type
     * input and INPUT returns an InputStyle built from the inner object.
     */
    public static LayoutProviderStyle parseStyle(String rawString, String type, NativeFormRowModel.ComponentType componentType) {
        if (TextUtils.isEmpty(rawString)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(rawString);
            // type is the key looked up in the outer object and is separate from componentType.
            if (jsonObject.has(type)) {
                // A value that is not an object throws ClassCastException, caught by the general
                // catch below, so the method returns null.
                JSONObject json = (JSONObject) jsonObject.get(type);
                if (componentType == NativeFormRowModel.ComponentType.INPUT) {

                    // The anonymous TypeToken subclass captures InputStyle as a Type for
                    // JsonConverter.fromJson.
                    Type inputStyleType = new TypeToken<InputStyle>() {
                    }.getType();
                    return (InputStyle) JsonConverter.fromJson(json.toString(), inputStyleType);
                }

                if (componentType == NativeFormRowModel.ComponentType.TEXT_AREA) {
                    Type textAreaStyleType = new TypeToken<TextareaStyle>() {
                    }.getType();
                    return (TextareaStyle) JsonConverter.fromJson(json.toString(), textAreaStyleType);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Calls the no-argument constructor reflectively; any failure, such as a missing or
     * inaccessible constructor or an exception it throws, is printed and null is returned, so the
     * result must be null-checked.
     */
    public static <T> T newInstance(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null for null or empty input; otherwise a structure is always returned, with
     * unmatched bit patterns leaving its enum fields null.
     */
    public static SuggestViewStructure parseSuggestStructure(String suggestStructure) {
        if (TextUtils.isEmpty(suggestStructure)) {
            return null;
        }

        SuggestViewStructure viewStructure = new SuggestViewStructure();

        // Long.parseLong throws NumberFormatException on non-numeric text, and nothing here
        // catches it. The int returned by binaryDigitsToInt is then read bit by bit with getBit.
        int intValue = FormJavaTool.binaryDigitsToInt(Long.parseLong(suggestStructure));

        StringBuilder stringBuilder = new StringBuilder();

        //bit0 - bit2
        for (int i = 0; i < 3; i++) {
            // Each value is inserted at the front, so the string reads bit2, bit1, bit0 from left
            // to right.
            stringBuilder.insert(0, FormJavaTool.getBit(intValue, i));
        }
        String typeIndexFrom1_3 = stringBuilder.toString();

        //type1
        switch (typeIndexFrom1_3) {
            // Example: bit0 set with bits 1 and 2 clear builds "001", giving LIST; bits 0 and 1
            // set build "011", giving FORM_MULTIPLE.
            case "001":
                viewStructure.setSuggestType1To3(SuggestType1To3.LIST);
                break;
            case "010":
                viewStructure.setSuggestType1To3(SuggestType1To3.FORM);
                break;
            case "011":
                viewStructure.setSuggestType1To3(SuggestType1To3.FORM_MULTIPLE);
                break;
            // "000" and any pattern with bit2 set match no case and leave the type null.
            default:
                viewStructure.setSuggestType1To3(null);
                break;
        }

        //type2
        String typeIndexFourth = String.valueOf(FormJavaTool.getBit(intValue, 3));
        // Bit3 sets flag1; only the strings 0 and 1 reach a setter.
        switch (typeIndexFourth) {
            case "0":
                viewStructure.setFlag1(false);
                break;
            case "1":
                viewStructure.setFlag1(true);
                break;
        }

        //type3
        String typeIndexFifth = String.valueOf(FormJavaTool.getBit(intValue, 4));
        // Bit4 sets flag2 the same way.
        switch (typeIndexFifth) {
            case "0":
                viewStructure.setFlag2(false);
                break;
            case "1":
                viewStructure.setFlag2(true);
                break;
        }

        //type4
        String typeIndexSixth = String.valueOf(FormJavaTool.getBit(intValue, 5));
        // Bit5 sets flag3 the same way.
        switch (typeIndexSixth) {
            case "0":
                viewStructure.setFlag3(false);
                break;
            case "1":
                viewStructure.setFlag3(true);
                break;
        }


        StringBuilder stringBuilder2 = new StringBuilder();
        //bit6 - bit10
        for (int i = 6; i < 11; i++) {
            // Bits 6 through 10 are prepended the same way, so the five characters read bit10 down
            // to bit6.
            stringBuilder2.insert(0, FormJavaTool.getBit(intValue, i));
        }
        String typeIndexFrom8_10 = stringBuilder2.toString();

        // Example: only bit7 set builds "00010", MAIN_SUB_SUB_TITLE; only bit8 set builds "00100",
        // MAIN_TITLE; bits 6 and 7 set build "00011", BUSINESS_SELECT_CITY.
        switch (typeIndexFrom8_10) {
            case "00000":
                viewStructure.setSuggestType7To11(SuggestType7To11.MAIN_HEADING);
                break;
            case "00001":
                viewStructure.setSuggestType7To11(SuggestType7To11.MAIN_SUB_TITLE);
                break;
            case "00010":
                viewStructure.setSuggestType7To11(SuggestType7To11.MAIN_SUB_SUB_TITLE);
                break;
            case "00100":
                viewStructure.setSuggestType7To11(SuggestType7To11.MAIN_TITLE);
                break;
            case "00011":
                viewStructure.setSuggestType7To11(SuggestType7To11.BUSINESS_SELECT_CITY);
                break;
            // Any other five-bit pattern, such as "10000", leaves the type null.
            default:
                viewStructure.setSuggestType7To11(null);
                break;
        }


        // Bit11 sets flag4; bits above 11 are never read.
        String typeIndexEleven = String.valueOf(FormJavaTool.getBit(intValue, 11));
        switch (typeIndexEleven) {
            case "0":
                viewStructure.setFlag4(false);
                break;
            case "1":
                viewStructure.setFlag4(true);
                break;
        }

        return viewStructure;
    }

    //type1
    public enum SuggestType1To3 implements Serializable {
        /**
         * Chosen from bits 0 to 2: "001", "010" and "011" in declaration order.
         */
        LIST, FORM, FORM_MULTIPLE
    }

    //type2
    public enum SuggestType4 implements Serializable {
        NORMAL, SEARCH
    }

    //type3
    public enum SuggestType5 implements Serializable {
        GROUPS, GROUPS_NO
    }

    //type4
    public enum SuggestType6 implements Serializable {
        RADIO, MULTI_SELECT
    }

    //type5
    public enum SuggestType7To11 implements Serializable {
        /**
         * Declaration order differs from bit order: MAIN_TITLE comes from "00100", while
         * BUSINESS_SELECT_CITY comes from "00011".
         */
        MAIN_HEADING, MAIN_SUB_TITLE, MAIN_SUB_SUB_TITLE, BUSINESS_SELECT_CITY, MAIN_TITLE
    }

    //type6
    public enum SuggestType12 implements Serializable {
        HAS_SEARCH_HISTORY, NO_SEARCH_HISTORY
    }

}
