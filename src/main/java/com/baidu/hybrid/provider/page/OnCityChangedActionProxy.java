/*
 * Wraps a business onCityChange action so that one location listener can serve every page that
 * asks for city changes. The constructor adds a config listener on the "location" key and runs the
 * wrapped action once. When that action answers, the listener is added again and the location
 * bridge's getLocation is called. Each doAction call from a page queues its callback under its
 * container. Whenever the selected city code changes, the new code and name are sent to every
 * queued callback of every container. A container's list is dropped when it is destroyed.
 */
package com.baidu.hybrid.provider.page;

import android.util.Log;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.config.DcpsLocation;
import com.baidu.hybrid.config.LocalConfigChangedListener;
import com.baidu.hybrid.context.HybridBridgeCallNative;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.ServiceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 监听选择城市的变化，并回调给注册了该事件的容器
 */
public class OnCityChangedActionProxy extends BaseAction {

	/**
	 * The wrapped action runs only once, from the constructor, and it also supplies the
	 * needStatRunloop answer.
	 */
	private BaseAction action;
	/**
	 * Weak keys let a collected container drop out. A list can hold the same callback twice, and
	 * that callback is then called once per entry.
	 */
	private WeakHashMap<HybridContainer, ArrayList<AsyncCallback>> callbackMap; // 注册了回调的hybridcontainer
	private LocalConfigChangedListener listener;
	private AsyncCallback callbackProxy;

	public OnCityChangedActionProxy(BaseAction action) {
		this.action = action;
		callbackMap = new WeakHashMap<HybridContainer, ArrayList<AsyncCallback>>();
		listener = new LocalConfigChangedListener() {

			@Override
			public void onDataChanged(String key, Object oldValue, Object newValue) {
				// Only fires when both values are DcpsLocation and the selected city code differs,
				// so other location updates are ignored.
				if (oldValue != null && newValue != null && oldValue instanceof DcpsLocation && newValue instanceof DcpsLocation) {
					DcpsLocation oldLocation = (DcpsLocation) oldValue;
					DcpsLocation newLocation = (DcpsLocation) newValue;
					if (oldLocation.getSelectCityCode() != newLocation.getSelectCityCode()) {

						/**
						 * return {// 传递给前端的数据 cityCode: '', cityName: '' }
						 */
						JSONObject obj = new JSONObject();
						try {
							obj.put("cityCode", newLocation.getSelectCityCode());
							obj.put("cityName", newLocation.getSelectCityName());
							callback(NativeResponse.success(obj));			
						} catch (Exception e) {
							// If building the JSON fails, every queued callback gets fail 60018
							// instead.
							callback(NativeResponse.fail(60018, "create cityjson fail"));
							e.printStackTrace();
						}
					}
				}
			}
		};

		/**
		 * 在首次用runloop触发注册的时候，进行回调
		 */
		callbackProxy = new AsyncCallback() {

			@Override
			public void callback(NativeResponse response) {
				// Runs when the wrapped action first answers. It adds the listener again, then
				// calls the location bridge's getLocation with no container. Bridge errors are
				// only logged.
				ServiceManager.instance().configService().addLocalConfigChangedListener("location", listener);
				try {
					HybridBridgeCallNative.callNative(null, "location",	"getLocation", null, null, null, true);
				} catch (Exception e) {
					Log.e(this.getClass().getSimpleName(), String.valueOf(e.getMessage()));
				}
			}
		};
		ServiceManager.instance().configService().addLocalConfigChangedListener("location", listener);
		// The wrapped action receives a null container, args, component and asset id, so it must
		// accept them.
		action.doAction(null, null, callbackProxy, null,null);
	}
	
	@Override
	public void doAction(final HybridContainer container, final JSONObject args, final AsyncCallback callback,
						 Component component, String assetId) {
		// Removing before adding leaves the shared listener registered once, however many times
		// pages call this.
		ServiceManager.instance().configService().removeLocalConfigListener("location", listener); // 需要先清除再注册
		ServiceManager.instance().configService().addLocalConfigChangedListener("location", listener);
	
		ArrayList<AsyncCallback> list = callbackMap.get(container);
		if (list == null) {
			list = new ArrayList<AsyncCallback>();
			callbackMap.put(container, list);
			// A null container still gets a list, but only a real container gets a destroy hook.
			// The hook holds the container weakly so it does not keep the container alive.
			if (container != null) {
				final WeakReference<HybridContainer> containerRef = new WeakReference<HybridContainer>(container);
				container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
					@Override
					public void onDestroy() {
						HybridContainer temp = containerRef.get();
						if (containerRef != null) {
							callbackMap.remove(temp);
						}
					}
				});
			}
		}
		list.add(callback);
	}

	@Override
	public boolean needStatRunloop() {
		return action.needStatRunloop();
	}

	/**
	 * The try wraps the whole loop, so an exception from one callback stops delivery to all
	 * callbacks after it.
	 */
	private void callback(NativeResponse response) {
		try {
			if (callbackMap != null && callbackMap.size() > 0) {
				for (Map.Entry<HybridContainer, ArrayList<AsyncCallback>> entry : callbackMap.entrySet()) {
					if (entry == null) {
						continue;
					}
					ArrayList<AsyncCallback> callbackList = entry.getValue();
					if (callbackList != null && callbackList.size() > 0) {
						for (AsyncCallback item : callbackList) {
							item.callback(response);
						}	
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
