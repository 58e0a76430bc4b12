/*
 * Offers a read-only component repository over a JSON list bundled in the app's assets, at the
 * path configured under "comp_presetconfig_path". Each lookup reopens and reparses the asset, with
 * no caching. getComp scans the parsed list for a matching ID. The write and remove operations
 * always return false.
 */
package com.baidu.hybrid.compmanager.repository;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.hybrid.compmanager.CompRepo;
import com.baidu.hybrid.compmanager.utils.CompUtils;
import com.baidu.hybrid.config.LocalConfigService;
import com.baidu.hybrid.utils.StreamUtils;
import com.baidu.tuan.core.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PresetCompRepo implements CompRepo {

	private static String TAG = "comp_preset_repo";
	private String presetConfigPath;
	private Context context;

	public PresetCompRepo(Context context,
			LocalConfigService localConfigService) {
		super();
		this.context = context;
		presetConfigPath = localConfigService
				.getLocalString("comp_presetconfig_path");
	}

	@Override
	public Component getComp(String compID) {
		// A null or empty ID returns null without reading the asset.
		if (TextUtils.isEmpty(compID)) {
			return null;
		}

		List<Component> components = getAllComps();
		if (components == null) {
			return null;
		}
		Iterator<Component> iterator = components.iterator();
		while (iterator.hasNext()) {
			Component component = iterator.next();
			// Returns the first component whose ID matches.
			if (component.getID().equals(compID)) {
				return component;
			}
		}
		return null;
	}

	@Override
	public Component getCompSafe(String compID) {
		return getComp(compID);
	}

	@Override
	public List<Component> getAllComps() {

		Component indexComp = null;
		InputStream is = null;
		List<Component> resultComps = null;
		try {
			is = context.getAssets().open(presetConfigPath);
			String jsonStr = StreamUtils.copyStreamToString(is);
			List<Component> components = CompUtils.parseToComponentList(jsonStr);
			resultComps = new ArrayList<Component>();
			int size = components == null ? 0 : components.size();
			if (size >= 1) {
				// Only the first "index" component is moved to the front, and the second loop
				// skips every "index" ID. For example, [a, index, b, index] becomes [index, a, b].
				for (int i = 0; i < size; i++) {// 把index组件提前
					if ("index".equals(components.get(i)
							.getID())) {
						indexComp = components.get(i);
						break;
					}
				}
				if (null != indexComp) {
					resultComps.add(indexComp);
				}
			}

			for (int i = 0; i < size; i++) {
				if (!"index".equals(components.get(i)
						.getID())) {
					resultComps.add(components.get(i));
				}
			}

		} catch (Exception e) {
			// An exception before resultComps is created yields null. An exception later in the
			// loop returns the partly filled list.
			Log.w(TAG, "preset config query failed!", e);
		} finally {
			StreamUtils.closeQuietly(is);
		}
		return resultComps;

	}

	@Override
	public List<Component> getAllCompsSafe() {
		return getAllComps();
	}

	@Override
	public boolean removeAllComps() {
		return false;
	}

	@Override
	public boolean removeComp(String compID) {
		return false;
	}

	@Override
	public boolean saveComp(Component component) {
		return false;
	}

	@Override
	public boolean saveCompSafe(Component component) {
		return false;
	}

}
