/*
 * Wraps one SharedPreferences file, named by PREFERENCE_NAME, behind static getters and setters,
 * so callers pass a Context on each call instead of holding the file. Every accessor first goes
 * through getPreferences, which builds the single static instance on first use and keeps its
 * preferences handle; later calls reuse that handle whatever Context they pass. Keys come either
 * as raw strings or as KeyEnum constants, whose names are the stored keys, so both forms reach the
 * same entries. Writes use apply, and objects are stored as JSON strings.
 */
package com.baidu.ucopen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class SharePreferencesUtil {

    private static final String TAG = "SharePreferencesUtil";
    public static final String PREFERENCE_NAME = "ucsdk_preference";
    /**
     * Shared by all static methods and created on the first getPreferences call, so the Context of
     * that first call decides which application context is kept.
     */
    private static SharePreferencesUtil instance;
    private Context context;
    /**
     * Stays null when the constructor gets a null Context; getPreferences fills it in later in
     * that case.
     */
    private SharedPreferences preferences = null;

    /**
     * Private, so instances only come from getPreferences; keeping the application context means
     * the stored reference does not hold on to a passed-in Activity.
     */
    private SharePreferencesUtil(Context context) {
        if (context == null) {
            return;
        }

        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * 返回全部
     */
    static public Map<String, ?> getAll2(Context context) {
        if (getPreferences(context) == null) {
            return null;
        }

        // Yields every key in the file with its stored value, whatever its type.
        return getPreferences(context).getAll();
    }

    /**
     * 单例获得到该类的SharedPreferences
     */
    private static SharedPreferences getPreferences(Context context) {
        // The first call wins: later Contexts are used only while the preferences handle is still
        // null.
        if (instance == null) {
            instance = new SharePreferencesUtil(context);
        }

        // Covers an instance whose constructor got a null Context, so the handle is resolved from
        // this call's Context instead.
        if (instance.preferences == null) {
            instance.preferences = context.getApplicationContext().getSharedPreferences(
                    PREFERENCE_NAME, Context.MODE_PRIVATE);
        }

        return instance.preferences;
    }

    /**
     * Delegates to getString2 with the constant's name, so getString3(ctx, KeyEnum.UCIDTOKEN, d)
     * reads the same entry as getString2(ctx, "UCIDTOKEN", d); a null key yields defValue.
     */
    static public String getString3(Context context, KeyEnum key, String defValue) {
        if (key == null || key.toString() == null) {
            return defValue;
        }
        return getString2(context, key.toString(), defValue);
    }

    static public void putString3(Context context, KeyEnum key, String value) {
        if (getPreferences(context) == null || key == null || key.toString() == null) {
            return;
        }
        getPreferences(context).edit().putString(key.toString(), value).apply();
    }

    /**
     * Returns defValue for a null or empty key as well as for an absent entry; if the entry holds
     * another type, getString throws ClassCastException.
     */
    static public String getString2(Context context, String key, String defValue) {
        if (getPreferences(context) == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        return getPreferences(context).getString(key, defValue);
    }

    /**
     * A null or empty key is dropped without notice; a null value passed to the editor's putString
     * removes the entry.
     */
    static public void putString2(Context context, String key, String value) {
        if (getPreferences(context) == null || TextUtils.isEmpty(key)) {
            return;
        }
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Enum-keyed methods guard only against a null key, while string-keyed ones reject null and
     * empty keys through TextUtils.isEmpty.
     */
    static public int getInt2(Context context, KeyEnum key, int defValue) {
        if (getPreferences(context) == null || key == null || key.toString() == null) {
            return defValue;
        }

        return getPreferences(context).getInt(key.toString(), defValue);
    }

    static public void putInt2(Context context, KeyEnum key, int value) {
        if (getPreferences(context) == null || key == null || key.toString() == null) {
            return;
        }

        getPreferences(context).edit().putInt(key.toString(), value).apply();
    }

    static public long getLong3(Context context, KeyEnum key, long defValue) {
        if (getPreferences(context) == null || key == null || key.toString() == null) {
            return defValue;
        }

        return getPreferences(context).getLong(key.toString(), defValue);
    }

    static public void putLong3(Context context, KeyEnum key, long value) {
        if (getPreferences(context) == null || key == null || key.toString() == null) {
            return;
        }

        getPreferences(context).edit().putLong(key.toString(), value).apply();
    }


    static public long getLong2(Context context, String key, long defValue) {
        if (getPreferences(context) == null || TextUtils.isEmpty(key)) {
            return defValue;
        }

        return getPreferences(context).getLong(key, defValue);
    }

    static public void putLong2(Context context, String key, long value) {
        if (getPreferences(context) == null || TextUtils.isEmpty(key)) {
            return;
        }

        getPreferences(context).edit().putLong(key, value).apply();
    }

    static public float getFloat2(Context context, KeyEnum key, float defValue) {
        if (getPreferences(context) == null || key == null || key.toString() == null) {
            return defValue;
        }

        return getPreferences(context).getFloat(key.toString(), defValue);
    }

    static public void putFloat2(Context context, KeyEnum key, float value) {
        if (getPreferences(context) == null || key == null || key.toString() == null) {
            return;
        }

        getPreferences(context).edit().putFloat(key.toString(), value).apply();
    }

    static public boolean getBoolean3(Context context, KeyEnum key, boolean defValue) {
        if (getPreferences(context) == null || key == null || key.toString() == null) {
            return defValue;
        }

        return getPreferences(context).getBoolean(key.toString(),
                defValue);
    }


    static public void putBoolean3(Context context, KeyEnum key, boolean value) {
        if (getPreferences(context) == null || key == null || key.toString() == null) {
            return;
        }

        getPreferences(context).edit().putBoolean(key.toString(), value).apply();
    }

    /**
     * Unlike the other string-keyed methods, this one rejects only a null key, so an empty string
     * is accepted as a boolean key here and in putBoolean2.
     */
    static public boolean getBoolean2(Context context, String key,
                                      boolean defValue) {
        if (getPreferences(context) == null || key == null) {
            return defValue;
        }

        return getPreferences(context).getBoolean(key, defValue);
    }


    static public void putBoolean2(Context context, String key, boolean value) {
        if (getPreferences(context) == null || key == null) {
            return;
        }

        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns false for a null key, so callers cannot tell that case apart from an absent entry.
     */
    static public boolean contains2(Context context, KeyEnum key) {
        if (getPreferences(context) == null || key == null || key.toString() == null) {
            return false;
        }

        return getPreferences(context).contains(key.toString());
    }

    static public void remove2(Context context, KeyEnum key) {
        if (getPreferences(context) == null || key == null || key.toString() == null) {
            return;
        }

        getPreferences(context).edit().remove(key.toString()).apply();
    }

    /**
     * int类型的存储
     */
    public static void putInt3(Context context, String key, int value) {
        if (getPreferences(context) == null || TextUtils.isEmpty(key)) {
            return;
        }
        getPreferences(context).edit().putInt(key, value).apply();
    }

    static public void remove3(Context context, String key) {
        if (getPreferences(context) == null || TextUtils.isEmpty(key)) {
            return;
        }

        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * 把对象统一序列化json保存
     */
    public static void putObject(Context context, String key, Object value) {
        // A null value is skipped rather than stored, so this method cannot clear an entry;
        // remove3 does that.
        if (getPreferences(context) == null || key == null || value == null) {
            return;
        }

        // The object is turned into a JSON string and stored as an ordinary string entry, which
        // getObject later parses with the same key.
        String json = JSONObject.toJSONString(value);

        getPreferences(context).edit().putString(key, json).apply();

    }

    /**
     * 反序列化
     */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        // An absent entry and an empty stored string both come back as "" and become null, so null
        // means no object; any other text stored under the key goes to parseObject as it is.
        String json = getString2(context, key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSONObject.parseObject(json, clazz);
    }

    /**
     * Each constant's name is used as its storage key, so renaming a constant leaves earlier
     * values under the old name.
     */
    public enum KeyEnum {
        UCIDTOKEN,
    }
}
