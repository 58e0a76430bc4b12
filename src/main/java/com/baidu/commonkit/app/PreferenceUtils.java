package com.baidu.commonkit.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers over the app's default SharedPreferences; each call looks the file up again from
 * the given context.
 */
public class PreferenceUtils{

	private PreferenceUtils(){}
	/**
	 * 获取默认的配置信息
	 * @param context
	 * @return
	 */
	public static SharedPreferences getDefaultPreferences(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	/**
	 * 获取String配置
	 * @param key	配置key
	 * @param defaultValue
	 * @param context
	 * @return
	 */
	public static String getStringPreference(String key, String defaultValue,
			Context context) {
		return getDefaultPreferences(context).getString(key, defaultValue);
	}
	/**
	 * 获取boolean配置
	 * @param key
	 * @param defaultValue
	 * @param context
	 */
	public static boolean getBooleanPreference(String key,boolean defaultValue,Context context){
		return getDefaultPreferences(context).getBoolean(key, defaultValue);
	}
	/**
	 * 获取配置编辑器
	 * @param context
	 * @return
	 */
	public static SharedPreferences.Editor getPreferencesEditor(Context context){
		return  getDefaultPreferences(context).edit();
	}
	/**
	 * 写配置String
	 * @param key
	 * @param val
	 * @param context
	 */
	public static void putStringPreference(String key,String val,Context context){
		// apply() updates memory at once and writes to disk in the background, so a read right
		// after this sees the new value.
		getPreferencesEditor(context).putString(key, val).apply();
	}
	public static void putBooleanPreference(String key,boolean val,Context context){
		// Same as the string write: the value is visible at once and reaches disk later.
		getPreferencesEditor(context).putBoolean(key, val).apply(); 
	}
}
