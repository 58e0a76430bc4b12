/*
 * Passes a destroyView request on to the container in the same way as CreateViewAction. It answers
 * the page with code 0, message success and the echoed params, then calls onHybridActionCall with
 * destroyView and the params, and then the base doAction. The other overrides only log and
 * delegate.
 */
package com.baidu.hybrid.provider.ui;

import android.util.Log;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

public class DestroyViewAction extends BaseAction {
	private String TAG = "DestroyViewAction";
	
	@Override
	public boolean needStatRunloop() {
		Log.e(TAG, "needStatRunloop");
		return super.needStatRunloop();
	}
	
	@Override
	public void doAction(HybridContainer container, JSONObject param,
			AsyncCallback callback, Component component, String tag) {
		Log.e(TAG, "doAction");
		callback.callback(new NativeResponse(0,"success",param.toString()));
		container.onHybridActionCall("destroyView",param);
		super.doAction(container, param, callback, component, tag);
	}
	
	@Override
	public NativeResponse doActionSync(HybridContainer container,
			JSONObject param, Component component, String tag) {
		Log.e(TAG, "doActionSync");
		return super.doActionSync(container, param, component, tag);
	}
}
