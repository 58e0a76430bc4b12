/*
 * Holds one row's input constraints: a number type, a phone type, a maximum length kept as text,
 * and an optional decimal limit. Numeric limits are stored as strings and parsed again each time a
 * getter is called.
 */
package com.baidu.newbridge.dynamicform.view;

import com.baidu.newbridge.dynamicform.formjson.NumberValueType;
import com.baidu.newbridge.dynamicform.formjson.PhoneValueType;

import java.io.Serializable;

public class InputLimit implements Serializable {

    private NumberValueType numberValueType;
    private PhoneValueType phoneValueType;
    private String maxLengthText;
    private DecimalInputLimit decimalInputLimit;

    public NumberValueType getNumberValueType() {
        return numberValueType;
    }

    public void setNumberValueType(NumberValueType numberValueType) {
        this.numberValueType = numberValueType;
    }

    public PhoneValueType getPhoneValueType() {
        return phoneValueType;
    }

    public void setPhoneValueType(PhoneValueType phoneValueType) {
        this.phoneValueType = phoneValueType;
    }

    public DecimalInputLimit getDecimalInputLimit() {
        return decimalInputLimit;
    }

    public void setDecimalInputLimit(DecimalInputLimit decimalInputLimit) {
        this.decimalInputLimit = decimalInputLimit;
    }

    public int getMaxLength() {
        // Parses the stored text on every call. "20" returns 20, while "abc" or null prints a
        // stack trace and returns -1. Passed to applyLengthLimit, a result of -1 or 0 installs no
        // cap.
        int maxLength = 0;
        try {
            maxLength = Integer.valueOf(maxLengthText);
        } catch (Exception e) {
            e.printStackTrace();
            maxLength = -1;
        }
        return maxLength;
    }

    public void setMaxLength(String maxLengthText) {
        this.maxLengthText = maxLengthText;
    }

    public static class DecimalInputLimit implements Serializable {
        private String decimalPlaces;

        /**
         * 小数位数，无法解析时返回-1
         */
        public int getDecimalPlaces() {
            // Like getMaxLength, this parses on each call. "2" returns 2, and "two" returns -1.
            int decimalPlaces = 0;
            try {
                decimalPlaces = Integer.valueOf(this.decimalPlaces);
            } catch (Exception e) {
                e.printStackTrace();
                decimalPlaces = -1;
            }
            return decimalPlaces;
        }

        public void setDecimalPlaces(String decimalPlaces) {
            this.decimalPlaces = decimalPlaces;
        }
    }
}
