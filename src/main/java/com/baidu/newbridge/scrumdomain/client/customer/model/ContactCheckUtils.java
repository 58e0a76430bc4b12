/*
 * Builds the Chinese prompt strings shown when a contact way or company name collides with
 * existing records. checkResult turns the first entry of a duplicate-check response into a
 * confirm-to-save question. checkSimpleResult and getCompanyRepeatOpenStatusTip phrase a phone or
 * company clash by where it was found. getToastByType maps a contact-type key to its label for
 * checkResult. All methods are static and keep no state.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Set;

/**
 * 检验跟进记录后接口的返回数据
 */

public class ContactCheckUtils {


    /**
     * Contact-type keys that getToastByType compares, ignoring case, against the keys of a
     * response's contactWays object.
     */
    public static final String TYPE_MOBILEPHONE = "MOBILEPHONE";
    public static final String TYPE_EMAIL = "EMAIL";
    public static final String TYPE_WECHAT = "WECHAT";
    public static final String TYPE_QQ = "QQ";
    public static final String TYPE_TELEPHONE = "TELEPHONE";
    public static final String TYPE_WEIBO = "WEIBO";

    /**
     * Values of the potentialOfficialType parameter: 0 selects the lead wording and any other
     * value the customer wording.
     */
    public static final int POTENTIAL = 0;
    public static final int OFFICIAL = 1;

    public static final String POTENTIAL_STR = "线索";
    public static final String OFFICIAL_STR = "客户";

    public static final String COMPANY_REPEAT_POTENTIAL = "您的线索";



    /**
     *
     * @param list api数据
     * @param potentialOfficialType 0线索 1客户
     */
    public static String checkResult(List<CustomerContactResultModel> list, int potentialOfficialType) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("您的");
        // Only list.get(0) is read. An empty list, or a first entry with no contactWays, yields
        // just the prefix 您的. The list itself must not be null.
        if(!list.isEmpty() && list.size() > 0) {
            CustomerContactResultModel contactResultModel = list.get(0);
            JSONObject contactWays = contactResultModel.getContactWays();
            if(contactWays != null) {
                Set<String> set = contactWays.keySet();
                boolean isFind = false;
                // The isFind flag ends the loop after one pass, so only the first key the key set
                // yields is described. Example with type 1 and first key EMAIL mapped to x1:
                // 您的邮箱地址, x1与客户列表中其他的记录重复, 是否确认保存?
                for(String s : set) {
                    if(isFind) {
                        break;
                    }
                    stringBuilder.append(getToastByType(s));
                    stringBuilder.append(", ");
                    stringBuilder.append(contactWays.get(s).toString());
                    if(potentialOfficialType == POTENTIAL) {
                        stringBuilder.append("与线索");
                    } else {
                        stringBuilder.append("与客户");
                    }
                    stringBuilder.append("列表中其他的记录重复, 是否确认保存? ");
                    isFind = true;
                }
            }

        }

        return stringBuilder.toString();
    }

    /**
     * @param repeatFrom 3归属于自己 2其他用户 1公共池
     */
    public static String checkSimpleResult(List<CustomerSimpleContactResultModel.OpenFilterHit.ContactWay> contactWays, int repeatFrom) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("手机");
        if (contactWays != null && !contactWays.isEmpty()) {
            stringBuilder.append("(");
            for (int i = 0; i < contactWays.size(); i++) {
                stringBuilder.append(contactWays.get(i).getContactWayValue());
                stringBuilder.append(",");
            }
            // Drops the comma after the last value. Example: values 111 and 222 with repeatFrom 1
            // give 手机(111,222)与公共池中的其他记录重复,您可以认领。 A null or empty list returns just 手机, and a
            // repeatFrom other than 1 to 3 adds no suffix.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append(")");
            if (repeatFrom == 3) {
                stringBuilder.append("与列表中其他的记录重复,该线索归属于您。 ");
            } else if (repeatFrom == 2) {
                stringBuilder.append("与其他用户的线索重复,无法重复创建线索。 ");
            } else if (repeatFrom == 1) {
                stringBuilder.append("与公共池中的其他记录重复,您可以认领。 ");

            }
        }
        return stringBuilder.toString();
    }

    public static String getCompanyRepeatCloseStatusTip(String name, int potentialOfficialType) {
        String type = "线索";
        // Any value other than 0 uses the customer word. Example: name N with type 1 gives
        // 您的客户[N]与客户列表其他的客户重复, 是否确认保存.
        if (potentialOfficialType != POTENTIAL) {
            type = OFFICIAL_STR;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("您的");
        stringBuilder.append(type);
        stringBuilder.append("[").append(name).append("]");
        stringBuilder.append("与").append(type).append("列表其他的").append(type);
        stringBuilder.append("重复, 是否确认保存");
        return stringBuilder.toString();
    }

    public static String getCompanyRepeatOpenStatusTip(String name, CustomerSimpleContactResultModel.OpenFilterHit openFilterHit) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("公司名称");
        stringBuilder.append("(").append(name).append(")");
        // openFilterHit must be non-null. Each branch returns at once; a repeatFrom outside 1 to 3
        // returns only the prefix with the name in parentheses.
        if (openFilterHit.getRepeatFrom() == 3) {
            stringBuilder.append("与列表中的其他记录重复，该线索已经归属于您。");
            return stringBuilder.toString();
        }
        if (openFilterHit.getRepeatFrom() == 2) {
            stringBuilder.append("与其他用户的线索公司名称重复，无法创建重复线索。");
            return stringBuilder.toString();
        }
        if (openFilterHit.getRepeatFrom() == 1) {
            stringBuilder.append("与公共池中的其他记录重复，您可以认领。");
            return stringBuilder.toString();
        }
        return stringBuilder.toString();
    }

    /**
     * Returns an empty string for an unrecognized type, so callers print nothing for it. type must
     * not be null, since equalsIgnoreCase is called on it.
     */
    public static String getToastByType(String type) {
        if(type.equalsIgnoreCase(TYPE_MOBILEPHONE)) {
            return "手机号码";
        } else if(type.equalsIgnoreCase(TYPE_EMAIL)) {
            return "邮箱地址";
        } else if(type.equalsIgnoreCase(TYPE_WECHAT)) {
            return "微信号码";
        } else if(type.equalsIgnoreCase(TYPE_QQ)) {
            return "QQ号码";
        } else if(type.equalsIgnoreCase(TYPE_TELEPHONE)) {
            return "座机号码";
        } else if(type.equalsIgnoreCase(TYPE_WEIBO)) {
            return "微博号";
        }
            return "";
    }

}
