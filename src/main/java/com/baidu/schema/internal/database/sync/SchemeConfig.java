/*
 * Adds remote download settings, the full and patch URLs and their MD5 values, read from the
 * config service entry "sqliteUrlData".
 */
package com.baidu.schema.internal.database.sync;

import android.content.Context;

import com.baidu.schema.SchemaAPI;
import com.baidu.schema.statistics.SchemaStatPreference;
import com.baidu.tuan.core.util.Log;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SchemeConfig extends SchemeDefaultConfig {

	public SchemeConfig(Context context) {
		super(context);
		// Any failure, including a missing entry, is only logged, and fields not yet assigned stay
		// null.
		try {
			JsonObject jsonObject = SchemaAPI.getConfigService().getJsonObject
					("sqliteUrlData");
			SchemaStatPreference.getInstance().setIsRedirect(jsonObject.toString());
			fullUrl = optString(jsonObject, "fullurl");
			fullMd5 = optString(jsonObject, "fullmd5");
			fileMd5 = optString(jsonObject, "filemd5");
			patchUrl = optString(jsonObject, "patchurl");
			patchMd5 = optString(jsonObject, "patchmd5");
			sourceMd5 = optString(jsonObject, "sourcemd5");
		} catch (Exception e) {
			Log.d("srcomp_schema", "init defaultConfig failed!");
		}
	}

	/**
	 * An absent key yields an empty string, unlike a failed load, which leaves null.
	 */
	private String optString(JsonObject json, String key) {
		JsonElement element = json.get(key);
		if (element != null) {
			return element.getAsString();
		}
		return "";
	}
}
