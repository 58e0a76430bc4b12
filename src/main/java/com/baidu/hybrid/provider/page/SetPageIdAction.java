/*
 * Registers a caller-chosen ID for the current page with PageStackManager and PageManger, and
 * releases the PageStackManager entry when the container is destroyed. An empty ID fails with
 * 50030, and a result of -5 from PageStackManager is reported as an ID already in use.
 */
package com.baidu.hybrid.provider.page;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.manger.PageManger;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

public class SetPageIdAction extends BackAction {

	@Override
	public void doAction(final HybridContainer container, JSONObject parameter, AsyncCallback asyncCallback, Component component, String callbackId) {
		final String pageId = parameter.optString("pageId");
		if (TextUtils.isEmpty(pageId)) {
			asyncCallback.callback(NativeResponse.fail(50030L, "ID为空，请设置非空的ID字符串"));
			return;
		}

		int code = PageStackManager.setPageId(pageId, container.getActivityContext());

		// This runs before the duplicate check, so PageManger records the ID even when
		// PageStackManager has rejected it with -5.
		PageManger.getInstance().setPageId(container, pageId);

		if (code == -5) {
			asyncCallback.callback(NativeResponse.fail(50031L, "此ID已经被注册，请重新注册"));
			return;
		}

		asyncCallback.callback(NativeResponse.success());

		// The cleanup listener is registered only on success, so a rejected ID never triggers
		// destroy for this activity.
		container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
            @Override
            public void onDestroy() {
                PageStackManager.destroy(container.getActivityContext());
            }
        });
	}

	@Override
	public boolean needStatRunloop() {
		return true;
	}

}
