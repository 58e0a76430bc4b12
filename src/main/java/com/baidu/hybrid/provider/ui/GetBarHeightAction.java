/*
 * Reports the title bar and status bar heights to the page in dip. The title bar's pixel height is
 * converted with px2dip and returned as both height and navigationBarHeight, except that height
 * becomes 0 when type is 1 and the activity was opened through a URI whose host is component. The
 * status bar height is read on KitKat and later, from the framework dimen resource or by
 * reflection, and is 0 on earlier versions.
 */
package com.baidu.hybrid.provider.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public class GetBarHeightAction extends BaseAction {

	@Override
	public void doAction(HybridContainer container, JSONObject param,
			AsyncCallback callback, Component component, String tag) {
		// No callback is sent when the container or its title view is missing.
		if (container == null || container.getTitleView() == null) {
			return;
		}
		JSONObject statusHeight = new JSONObject();
		// 1:表示在commonbar界面返回的bar高度为0
		int type = param.optInt("type");
		int barHeight;
		try {
			// 获取bar的高度,并转换成dip
			barHeight = container.getTitleView().getHeight();
			barHeight = px2dip(container, barHeight);
			if (type == 1 && isCommonBar(container)) {// 在commonbar界面值为0
				statusHeight.put("height", 0);
			} else {
				statusHeight.put("height", barHeight);
			}
			int statusBarHeight = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				statusBarHeight = getStatusBarHeight(container);
			}
			statusHeight.put("statusBarHeight", statusBarHeight);
			statusHeight.put("navigationBarHeight", barHeight);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.callback(NativeResponse.success(statusHeight));
	}

	/**
	 * Falls back to 24 when the container or activity is missing or a lookup throws. The framework
	 * resource id is tried first, and reflection is used only when that id is not found.
	 */
	private int getStatusBarHeight(HybridContainer container) {
		if(container != null){
			Activity act = container.getActivityContext();
			if(act == null){
				return 24;
			}
			Resources resources = act.getResources();
			try {
				// 1, 通过资源id获取,status_bar_height在framework中定义
				int resource_id = resources.getIdentifier("status_bar_height",
						"dimen", "android");
				if(resource_id>0){
					// The resource gives pixels, converted to dip; for example, 72 px at density
					// 3.0 gives 24.
					return px2dip(container, resources.getDimensionPixelSize(resource_id));
				}else{
					// 2, 反射获取,status_bar_height在internal中定义
					Class<?> c = Class.forName("com.android.internal.R$dimen");
					Object obj = c.newInstance();
					Field field = c.getField("status_bar_height");
					// The reflected field holds a resource id, which is read as text and parsed
					// back to an int before its pixel size is looked up.
					int x = Integer.parseInt(field.get(obj).toString());
					return px2dip(container, resources.getDimensionPixelSize(x));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			return 24;
		}
		return 24;
	}

	/**
	 * 是否在commonbar界面
	 * 
	 * @return true表示在commonbar界面
	 */
	private boolean isCommonBar(HybridContainer container) {
		boolean ret = false;
		if (container != null) {
			Activity act = container.getActivityContext();
			if (act != null) {
				Intent intent = act.getIntent();
				if (intent != null) {
					Uri uri = intent.getData();
					// Only the host is compared; scheme and path are ignored, so any URI with the
					// host component counts.
					if (uri != null && !TextUtils.isEmpty(uri.getHost())
							&& uri.getHost().equals("component")) {
						ret = true;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 根据手机的分辨率从pix(像素) 转换为 dip
	 */
	public int px2dip(HybridContainer container, float pxValue) {
		// Adding 0.5 before truncating rounds to the nearest whole number: 75 px at density 2.0 is
		// 37.5, plus 0.5 gives 38. Without an activity this returns 0, and doAction then reports 0
		// as the height.
		if (container != null) {
			Activity act = container.getActivityContext();
			if (act != null) {
				DisplayMetrics metrics = act.getResources().getDisplayMetrics();
				float scale = metrics.density;
				return (int) (pxValue / scale + 0.5f);
			}
		}
		return 0;
	}

	@Override
	public boolean needStatRunloop() {
		return false;
	}

}
