/*
 * Returns the launching activity's page parameters to the hybrid page. When the "_params" extra
 * exists, it is parsed as JSON and the intent's URI query pairs are added on top. Otherwise only
 * the query pairs are returned. Any exception gives failure code 50015.
 */
package com.baidu.hybrid.provider.page;

import android.content.Intent;
import android.net.Uri;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.JsonStrBuilder;
import com.baidu.tuan.core.util.Log;

import java.net.URLDecoder;

import org.json.JSONObject;

public class GetDataAction extends BaseAction {
	private static final String TAG = "GetDataAction";
	
	@Override
	public boolean needStatRunloop() {
		return true;
	}

	@Override
	public NativeResponse doActionSync(HybridContainer context, JSONObject input, Component component, String action) {
		Intent intent = context.getActivityContext().getIntent();
		String params = intent.getStringExtra("_params");
		
		try {
			if (params != null) {
				JSONObject ret = new JSONObject(params);
				
				Uri data = intent.getData();
				if (data != null) {
					final String query = data.getEncodedQuery();
					if (query != null) {
						// Keys stay percent-encoded because getEncodedQuery is used; only values
						// are decoded. For example, "id=7&name=a%20b" gives id "7" and name "a b".
						String[] pairs = query.split("&");
						for (String pair : pairs) {
							// Pairs that do not split into exactly two parts are skipped. "a=b=c"
							// gives three parts, and "a=" gives one part because trailing empty
							// strings are dropped.
							final String[] keyValue = pair.split("=");
							if (keyValue.length == 2) {
								// A query key overwrites the same key from "_params", and a later
								// duplicate overwrites an earlier one.
								ret.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
							}
						}
					}
				}
				return NativeResponse.success(ret);
			} else {
				JsonStrBuilder.ObjBuilder obj = JsonStrBuilder.object();
				// Parse params from data
				Uri data = intent.getData();
				if (data != null) {
					final String query = data.getEncodedQuery();
					if (query != null) {
						String[] pairs = query.split("&");
						for (String pair : pairs) {
							final String[] keyValue = pair.split("=");
							if (keyValue.length == 2) {
								obj.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
							}
						}
					}
				}

				NativeResponse response = NativeResponse.success(obj.end());
				Log.b("getdata_scromp", response.toString());
				return response;
			}
		} catch (Exception e) {
			// This is reached by invalid "_params" JSON or by a malformed percent escape, which
			// makes URLDecoder throw IllegalArgumentException.
			Log.e(TAG, "getData failed", e);
			return NativeResponse.fail(50015L, "getData failed");
		}
	}

}
