/*
 * Static wrapper over one shared preference file that stores objects as Gson JSON under a
 * per-class key, plus plain ints. initPrefs must run first; until then, saves do nothing and reads
 * return null or 0.
 */
package com.baidu.crm.splash.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class SplashSPUtils {

    private static SharedPreferences mPrefs;

    public static void initPrefs(Context context) {
        // Only the first context is used; later calls keep the existing instance.
        if (mPrefs == null) {
            mPrefs = context.getSharedPreferences("splash_config", Context.MODE_MULTI_PROCESS);
        }
    }

    /**
     * 保存数据到本地，使用json串+key的方式保存，key为类名的String，value为json串
     *
     * @param object 对象
     */
    public static void saveObject(Object object) {
        if (object == null || mPrefs == null) {
            return;
        }
        Gson gson = new Gson();
        String json;
        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed serialization stores an empty string, which getObject treats like a missing
            // entry.
            json = "";
        }
        // The key is data_ plus the simple class name, for example data_ShowCountModel, so classes
        // with the same simple name share a key; apply writes asynchronously.
        mPrefs.edit().putString("data_" + object.getClass().getSimpleName(), json).apply();
    }


    /**
     * 根据对象的class读取数据
     */
    public static <T> T getObject(Class<T> tClass) {
        if (mPrefs == null) {
            return null;
        }
        String jsonString = mPrefs.getString("data_" + tClass.getSimpleName(), null);
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            // Returns null for a missing, empty or unparsable entry.
            return new Gson().fromJson(jsonString, tClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存int数据
     */
    public static void putInt(String key, int value) {
        if (mPrefs == null) {
            return;
        }
        mPrefs.edit().putInt(key, value).apply();
    }


    /**
     * 获取int数据
     */
    public static int getInt(String key) {
        if (mPrefs == null) {
            return 0;
        }
        // A stored 0 and a missing key both read as 0.
        return mPrefs.getInt(key, 0);
    }

}
