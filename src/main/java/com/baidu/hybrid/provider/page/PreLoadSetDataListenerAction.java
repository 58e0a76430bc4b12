/*
 * Registers a page's interest in the preload setData event. If the container is already the
 * preload target, WebPreloadManager answers the callback. Otherwise the callback is wrapped in a
 * CallbackInfo and queued with the manager for this container. It is then answered at once with a
 * placeholder whose route fields are all empty strings.
 */
package com.baidu.hybrid.provider.page;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.WebPreloadManager;

import org.json.JSONObject;

/**
 * 预加载setData监听
 *
 */
public class PreLoadSetDataListenerAction extends BaseAction {

	@Override
	public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String assetId) {
		
		if (WebPreloadManager.getInstance().nowInTargetContainer(container)) {  // 当前容器已是目标容器
			WebPreloadManager.getInstance().handleCallbackInTargetContainer(container, callback);
		} else { // 加入预加载回调队列
			CallbackInfo info = new CallbackInfo(callback);
			WebPreloadManager.getInstance().addPageSetDataCallback(container, info);

			try {
				// 占位返回
				JSONObject data = new JSONObject();
				// The placeholder keys mirror CallbackInfo's fields. If building it fails, the
				// callback gets success with no data.
				data.put("targetRoute", "");
				data.put("compId", "");
				data.put("compPage",  "");
				data.put("compVersion",  "");
				data.put("tpl",  "");
				callback.callback(NativeResponse.success(data));

			} catch (Exception e) {
				callback.callback(NativeResponse.success());
			}
		}
	}

	/**
	 * Pairs a queued callback with route details. Only the callback is set at construction; the
	 * string fields start null and clickTimestamp starts at 0 until their setters run.
	 */
	public static class CallbackInfo {

		private AsyncCallback callback;
		private String targetUrl;
		private String tpl;
		private String compId;
		private String compVersion;
		private String compPage;

		private long clickTimestamp;

		public CallbackInfo(AsyncCallback callback) {
			this.callback = callback;
		}

		public AsyncCallback getCallback() {
			return callback;
		}

		public void setCallback(AsyncCallback callback) {
			this.callback = callback;
		}

		public String getTargetUrl() {
			return targetUrl;
		}

		public void setTargetUrl(String targetUrl) {
			this.targetUrl = targetUrl;
		}

		public String getTpl() {
			return tpl;
		}

		public void setTpl(String tpl) {
			this.tpl = tpl;
		}

		public String getCompId() {
			return compId;
		}

		public void setCompId(String compId) {
			this.compId = compId;
		}

		public String getCompVersion() {
			return compVersion;
		}

		public void setCompVersion(String compVersion) {
			this.compVersion = compVersion;
		}

        public String getCompPage() {
            return compPage;
        }

        public void setCompPage(String compPage) {
            this.compPage = compPage;
        }

        public long getClickTimestamp() {
			return clickTimestamp;
		}

		public void setClickTimestamp(long clickTimestamp) {
			this.clickTimestamp = clickTimestamp;
		}
	}
}
