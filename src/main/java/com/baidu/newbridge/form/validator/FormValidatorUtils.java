/*
 * Tests whether a string is a signed integer or a signed decimal with at most two fraction digits.
 */
package com.baidu.newbridge.form.validator;

import java.util.regex.Pattern;

public class FormValidatorUtils {


    /**
     * 是否是数字：正负整数，或最多两位小数的正负浮点数
     */
    public static boolean isNumeric(String str) {
        // matches() needs the whole string: "-7", "3.14" and ".5" pass, while "3.141" fails.
        Pattern pattern = Pattern.compile("[-+]{0,1}\\d+|[-+]{0,1}\\d*\\.(\\d){0,2}$");
        return pattern.matcher(str).matches();

    }
}
