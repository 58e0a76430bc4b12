/*
 * Holds the paths and checksums for the schema database: default MD5 values from the asset
 * scheme/schemeconfig, a temp path, the raw resource id and the install path under the app's
 * databases directory. The remote URL and MD5 fields are left unset here, and SchemeConfig fills
 * them from the config service.
 */
package com.baidu.schema.internal.database.sync;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.schema.SchemaAPI;
import com.baidu.schema.utils.Res;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.StreamUtils;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

public class SchemeDefaultConfig {
	protected Context context;
	protected String installDir;
	protected String tempPath;
	protected String defaultZipMd5;
	protected String defaultFileMd5;
	protected String dbFileName;
	protected String dbFilePath;
	protected int rawResId;
	/**
	 * Cleared only by the constructor when the asset cannot be read or parsed. An empty asset
	 * leaves it true, with the default MD5 fields null.
	 */
	protected volatile boolean enabled = true;
	protected String sourceMd5;
	protected String fullUrl;
	protected String fileMd5;
	protected String fullMd5;
	protected String patchUrl;
	protected String patchMd5;

	public SchemeDefaultConfig(Context context) {
		try {
			InputStream jsonObjectInput;

			jsonObjectInput = context.getAssets().open("scheme/schemeconfig");
			String configJson = StreamUtils.copyStreamToString(jsonObjectInput);
			if (!TextUtils.isEmpty(configJson)) {
				JSONObject jsonObject = new JSONObject(configJson);
				// optString returns an empty string for a missing key, so these are empty rather
				// than null when the JSON lacks them.
				defaultZipMd5 = jsonObject.optString("defaultZipMd5");
				defaultFileMd5 = jsonObject.optString("defaultFileMd5");
			}
		} catch (Exception e) {
			Log.d("srcomp_schema", "init defaultConfig failed!");
			this.enabled = false;
		}
		// Set after the try, so the path fields below are filled even when the asset load failed.
		this.context = context;
		tempPath = context.getFileStreamPath("schemetemp").getAbsolutePath();
		this.rawResId = Res.getResource(SchemaAPI.getRawResourceName(), "raw");

		// fall back to the default raw resource when the lookup fails
		if (this.rawResId == 0) {
			rawResId = SchemaAPI.getDefaultRawResId();
		}
		installDir = context.getApplicationInfo().dataDir + "/databases/schema";
		dbFileName = "sqlitefulldbfile.db";

		// Yields <dataDir>/databases/schema/sqlitefulldbfile.db, the path SQLiteSchemeHelper
		// opens.
		dbFilePath = installDir + File.separator + dbFileName;
	}

	public String getDbFilePath() {
		return dbFilePath;
	}

	public String getDbFileName() {
		return dbFileName;
	}

	public String getInstallDir() {
		return installDir;
	}

	public String getDefaultZipMd5() {
		return defaultZipMd5;
	}

	public String getDefaultFileMd5() {
		return defaultFileMd5;
	}


	public String getTempPath() {
		return tempPath;
	}

	public String getFileMd5() {
		return this.fileMd5;
	}

	public int getRawResId() {
		return rawResId;
	}

	public String getSourceMd5() {
		return sourceMd5;
	}

	public String getFullUrl() {
		return fullUrl;
	}

	public String getFullMd5() {
		return fullMd5;
	}

	public String getPatchUrl() {
		return patchUrl;
	}

	public String getPatchMd5() {
		return patchMd5;
	}
}
