/*
 * Holds compiled patterns for Chinese contact details. The is* methods trim the input and require
 * the whole string to match; null or empty input gives false. The extract and match methods scan
 * the untrimmed text and collect every hit in order through findAll. The mobile and landline rules
 * each share one body string, so the whole-string checks and the in-text finders always agree.
 */
package com.baidu.newbridge.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks and finds contact details in text: mainland mobile numbers, landline numbers written
 * "area code-number" (the forms the dynamic forms check too), e-mail, QQ and WeChat ids.
 */
public class RegexValid {

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final String MOBILE = "1[3-9]\\d{9}";

    /**
     * A 0, two or three more digits, a hyphen, then 7 or 8 digits, so the area code is 3 or 4
     * digits long.
     */
    private static final String FIXED_PHONE = "0\\d{2,3}-\\d{7,8}";

    private static final Pattern MOBILE_PATTERN = Pattern.compile("^" + MOBILE + "$");

    private static final Pattern FIXED_PHONE_PATTERN = Pattern.compile("^" + FIXED_PHONE + "$");

    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * Five to eleven digits, with no leading zero.
     */
    private static final Pattern QQ_PATTERN = Pattern.compile("^[1-9]\\d{4,10}$");

    /**
     * A letter, then 5 to 19 letters, digits, hyphens or underscores: 6 to 20 characters in all.
     */
    private static final Pattern WECHAT_PATTERN = Pattern.compile("^[a-zA-Z][-_a-zA-Z0-9]{5,19}$");

    /** A mobile number standing alone, not inside a longer run of digits. */
    private static final Pattern MOBILE_IN_TEXT = Pattern.compile("(?<!\\d)" + MOBILE + "(?!\\d)");

    /**
     * A digit or hyphen just before the 0 rules out a match inside a longer number; after the
     * number, only a following digit rules it out.
     */
    private static final Pattern FIXED_PHONE_IN_TEXT = Pattern.compile("(?<![\\d-])" + FIXED_PHONE + "(?![\\d])");

    /** A WeChat id after a word that names it, as visitors write it ("微信: abc_123", "wx abc123"). */
    private static final Pattern WECHAT_IN_TEXT = Pattern.compile(
            "(?:微信号?|weixin|wechat|vx|wx)\\s*[:：]?\\s*([a-zA-Z][-_a-zA-Z0-9]{5,19})",
            Pattern.CASE_INSENSITIVE);

    private static boolean matches(Pattern pattern, String value) {
        // The value is trimmed, so surrounding spaces are allowed.
        return !TextUtils.isEmpty(value) && pattern.matcher(value.trim()).matches();
    }

    public static boolean isMobile(String value) {
        return matches(MOBILE_PATTERN, value);
    }

    public static boolean isMobilePhone(String value) {
        return isMobile(value);
    }

    public static boolean isPhoneNumber(String value) {
        return isMobile(value);
    }

    public static boolean isFixedPhone(String value) {
        return matches(FIXED_PHONE_PATTERN, value);
    }

    public static boolean isEmail(String value) {
        return matches(EMAIL_PATTERN, value);
    }

    public static boolean isQQ(String value) {
        return matches(QQ_PATTERN, value);
    }

    public static boolean isWechat(String value) {
        return matches(WECHAT_PATTERN, value);
    }

    public static List<String> extractMobilePhones(String text) {
        return findAll(MOBILE_IN_TEXT, text, 0);
    }

    public static List<String> extractTelephones(String text) {
        return findAll(FIXED_PHONE_IN_TEXT, text, 0);
    }

    /**
     * Mobile numbers, then landline numbers, found in the text.
     */
    public static List<String> matchPhones(String text) {
        List<String> phones = extractMobilePhones(text);
        // extractMobilePhones returns a new ArrayList, so the landline hits can be added to it.
        phones.addAll(extractTelephones(text));
        return phones;
    }

    public static List<String> matchWechats(String text) {
        // Group 1 is the id alone, without the naming word: "wx: abc123" gives abc123.
        return findAll(WECHAT_IN_TEXT, text, 1);
    }

    private static List<String> findAll(Pattern pattern, String text, int group) {
        List<String> found = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return found;
        }
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // The search resumes after each hit, so hits never overlap.
            found.add(matcher.group(group));
        }
        return found;
    }
}
