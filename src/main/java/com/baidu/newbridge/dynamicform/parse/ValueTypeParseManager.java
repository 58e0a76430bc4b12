/*
 * Maps the template's valueType codes "1", "2" and "3" to number and phone value enums. Matching
 * ignores case, and null or any other code falls back to a default.
 */
package com.baidu.newbridge.dynamicform.parse;

import com.baidu.newbridge.dynamicform.formjson.NumberValueType;
import com.baidu.newbridge.dynamicform.formjson.PhoneValueType;

public class ValueTypeParseManager {

    /**
     * "1" gives INTEGER, "2" DECIMALS and "3" PERCENTAGE; null or an unknown code also gives
     * INTEGER, so integer input is the default.
     */
    public static NumberValueType toNumberValueType(String valueType) {
        NumberValueType numberValueType;
        if ("1".equalsIgnoreCase(valueType)) {
            numberValueType = NumberValueType.INTEGER;
        } else if ("2".equalsIgnoreCase(valueType)) {
            numberValueType = NumberValueType.DECIMALS;
        } else if ("3".equalsIgnoreCase(valueType)) {
            numberValueType = NumberValueType.PERCENTAGE;
        } else {
            numberValueType = NumberValueType.INTEGER;
        }
        return numberValueType;
    }

    /**
     * "1" gives MOBILE_TELPHONE, "2" MOBILE and "3" TELPHONE; null or an unknown code also gives
     * MOBILE_TELPHONE.
     */
    public static PhoneValueType toPhoneValueType(String valueType) {
        PhoneValueType phoneValueType;
        if ("1".equalsIgnoreCase(valueType)) {
            phoneValueType = PhoneValueType.MOBILE_TELPHONE;
        } else if ("2".equalsIgnoreCase(valueType)) {
            phoneValueType = PhoneValueType.MOBILE;
        } else if ("3".equalsIgnoreCase(valueType)) {
            phoneValueType = PhoneValueType.TELPHONE;
        } else {
            phoneValueType = PhoneValueType.MOBILE_TELPHONE;
        }
        return phoneValueType;
    }

}
