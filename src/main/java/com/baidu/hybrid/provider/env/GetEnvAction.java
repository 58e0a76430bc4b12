/*
 * Builds a JSON object that describes the host app, the calling component and the WebView, and
 * returns it synchronously as the success payload. getEnvInfo collects the fields and doActionSync
 * finishes the builder into a string.
 */
package com.baidu.hybrid.provider.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.JsonStrBuilder;

import org.json.JSONObject;

public class GetEnvAction extends BaseAction {

	@Override
	public NativeResponse doActionSync(HybridContainer container,
			JSONObject params, Component comp, String compPage) {
		JsonStrBuilder.ObjBuilder envInfo = getEnvInfo(comp, compPage);
		return NativeResponse.success(envInfo.end());
	}

	public JsonStrBuilder.ObjBuilder getEnvInfo(Component comp, String compPage) {
		JsonStrBuilder.ObjBuilder envObj = JsonStrBuilder.object();
		envObj.put("cuid", DcpsEnv.cuid());
		envObj.put("appName", DcpsEnv.appName());
		envObj.put("appVersion", DcpsEnv.versionName());
		envObj.put("appChannel", DcpsEnv.channel());
		// Component id, page and version are added only when a component is given; otherwise those
		// keys are absent from the result.
		if (comp != null) {
			envObj.put("compId", comp.getID());
			envObj.put("compPage", compPage);
			envObj.put("compVersion", comp.getVersion());
		}
		SharedPreferences sp = DcpsEnv.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
		// sidList is read from the private "comps" preferences and is an empty string when nothing
		// has been stored.
		String sidList = sp.getString("sidList", "");
		envObj.put("sidList", sidList);
		envObj.put("packageName", DcpsEnv.getPackageName());
		String userAgent = DcpsEnv.getWebviewVersion();
		envObj.put("userAgent", userAgent);
		return envObj;
	}

	@Override
	public boolean needStatRunloop() {
		return false;
	}

}
