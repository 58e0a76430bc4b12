/*
 * Holds user account fields as public strings and flags. An account is built either empty or from
 * a JSONObject, whose known keys fill named fields and whose other keys go into otherParamsMap as
 * strings. toString writes the fixed fields and then the extra pairs back out as a JSON string
 * through JsonStrBuilder. equals and hashCode use only the nine string fields and isLogin,
 * ignoring isInitialPortrait and the extra params. CompConfigServiceImpl reads one from the local
 * key account and returns EMPTY when none is stored.
 */
package com.baidu.hybrid.config;

import android.text.TextUtils;

import com.baidu.hybrid.utils.JsonStrBuilder;
import com.baidu.hybrid.utils.NoProguard;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DcpsAccount implements NoProguard {

    /**
     * 用户id
     */
    public String uid = "";
    /**
     * 用户登录名
     */
    public String uName = "";
    /**
     * 显示名
     */
    public String displayName = "";
    /**
     * 手机号
     */
    public String mobile = "";
    /**
     * 登录身份验证
     */
    public String bduss = "";
    /**
     * 二次登录身份验证
     */
    public String stoken = "";
    /**
     * 头像
     */
    public String portrait = "";
    /**
     * 新头像
     */
    public String newPortrait = "";
    /**
     * 新昵称
     */
    public String newNick = "";

    /**
     * Both flags stay false unless the JSON gives a value that Boolean.parseBoolean reads as true,
     * ignoring case.
     */
    public boolean isLogin = false;
    public boolean isInitialPortrait = false;

    /**
     * Keys from the JSON that match no named field, with their string values; null until the first
     * such key is seen.
     */
    public HashMap<String, String> otherParamsMap;

    /**
     * Every field keeps its default: empty strings, false flags and a null otherParamsMap.
     */
    public DcpsAccount() {

    }

    /**
     * Throws IllegalArgumentException for null input. Each key is read with optString, so numbers
     * and booleans arrive as text; for example {"uid":123,"isLogin":"TRUE","city":"bj"} sets uid
     * to "123", isLogin to true and puts city=bj into otherParamsMap.
     */
    public DcpsAccount(JSONObject json) throws JSONException {
        if (json == null) {
            throw new IllegalArgumentException();
        }
        String val = "";
        Iterator<String> iterator = json.keys();
        Map<String, String> otherParamsMap = null;
        while (iterator.hasNext()) {
            String key = iterator.next();
            val = json.optString(key);
            switch (key) {
                case "uid":
                    uid = val;
                    break;
                case "uName":
                    uName = val;
                    break;
                case "displayName":
                    displayName = val;
                    break;
                case "mobile":
                    mobile = val;
                    break;
                case "bduss":
                    bduss = val;
                    break;
                case "stoken":
                    stoken = val;
                    break;
                case "isLogin":
                    // An empty string gives false, and so does any text other than true in some
                    // case, for example "1".
                    if (TextUtils.isEmpty(val)) {
                        isLogin = false;
                        break;
                    }
                    isLogin = Boolean.parseBoolean(val);
                    break;
                case "isInitialPortrait":
                    if (TextUtils.isEmpty(val)) {
                        isInitialPortrait = false;
                        break;
                    }
                    isInitialPortrait = Boolean.parseBoolean(val);
                    break;
                case "portrait":
                    portrait = val;
                    break;
                case "newNick":
                    newNick = val;
                    break;
                case "newPortrait":
                    newPortrait = val;
                    break;
                // Unknown keys are first gathered in this local map, not in the field.
                default:
                    if (otherParamsMap == null) {
                        otherParamsMap = new HashMap<>();
                    }
                    otherParamsMap.put(key, val);
                    break;
            }
            // The gathered pairs are merged into the field after each key; putting the same pairs
            // again changes nothing, so at the end the field holds every unknown key once.
            if (otherParamsMap != null) {
                addExtentionParams(otherParamsMap);
            }
        }
    }

    /**
     * Shared default that CompConfigServiceImpl.account() returns when no account is stored; all
     * its fields hold their defaults.
     */
    public static DcpsAccount EMPTY = new DcpsAccount();

    /**
     * Creates the field map on first use and copies the given pairs in, overwriting equal keys.
     */
    private void addExtentionParams(Map<String, String> params) {
        if (otherParamsMap == null) {
            otherParamsMap = new HashMap<String, String>();
        }
        otherParamsMap.putAll(params);
    }

    private HashMap<String, String> getOtherParamsMap() {
        return otherParamsMap;
    }

    @Override
    public String toString() {
        // Fixed fields are written first, then each extra pair, and end() gives the finished JSON
        // text. Keys that reach otherParamsMap through the constructor never share a name with a
        // fixed field, since the switch cases take those names.
        JsonStrBuilder.ObjBuilder builder = JsonStrBuilder.object();

        builder.put("uid", uid);
        builder.put("uName", uName);
        builder.put("displayName", displayName);
        builder.put("mobile", mobile);
        builder.put("bduss", bduss);
        builder.put("stoken", stoken);
        builder.put("isLogin", isLogin);
        builder.put("portrait", portrait);
        builder.put("isInitialPortrait", isInitialPortrait);
        builder.put("newPortrait", newPortrait);
        builder.put("newNick", newNick);

        if (getOtherParamsMap() != null && getOtherParamsMap().size() != 0) {
            for (Map.Entry<String, String> entry : getOtherParamsMap().entrySet()) {
                builder.put(entry.getKey(), entry.getValue());
            }
        }

        return builder.end();
    }

    @Override
    public int hashCode() {
        // Mixes the nine string fields and isLogin with multiplier 31; isLogin adds 0 when true
        // and 1 when false.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        result = prime * result + ((uName == null) ? 0 : uName.hashCode());
        result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
        result = prime * result + ((mobile == null) ? 0 : mobile.hashCode());
        result = prime * result + ((bduss == null) ? 0 : bduss.hashCode());
        result = prime * result + ((stoken == null) ? 0 : stoken.hashCode());
        result = prime * result + (isLogin ? 0 : 1);
        result = prime * result + (portrait == null ? 0 : portrait.hashCode());
        result = prime * result + (newPortrait == null ? 0 : newPortrait.hashCode());
        result = prime * result + (newNick == null ? 0 : newNick.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same class, then checks the same fields that hashCode uses one by
        // one, returning false at the first difference.
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        DcpsAccount other = (DcpsAccount) obj;
        if (uid == null && other.uid != null) return false;
        else if (uid == null || !uid.equals(other.uid)) return false;
        if (uName == null && other.uName != null) return false;
        else if (uName == null || !uName.equals(other.uName)) return false;
        if (displayName == null && other.displayName != null) return false;
        else if (displayName == null || !displayName.equals(other.displayName)) return false;
        if (mobile == null && other.mobile != null) return false;
        else if (mobile == null || !mobile.equals(other.mobile)) return false;
        if (bduss == null && other.bduss != null) return false;
        else if (bduss == null || !bduss.equals(other.bduss)) return false;
        if (stoken == null && other.stoken != null) return false;
        else if (stoken == null || !stoken.equals(other.stoken)) return false;
        if (isLogin != other.isLogin) return false;
        if (portrait == null && other.portrait != null) return false;
        else if (portrait == null || !portrait.equals(other.portrait)) return false;
        if (newPortrait == null && other.newPortrait != null) return false;
        else if (newPortrait == null || !newPortrait.equals(other.newPortrait)) return false;
        if (newNick == null && other.newNick != null) return false;
        else if (newNick == null || !newNick.equals(other.newNick)) return false;
        return true;
    }
}
