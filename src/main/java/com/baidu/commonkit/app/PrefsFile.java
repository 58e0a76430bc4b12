/*
 * Forwards change events of one private SharedPreferences file, named by getPreferencesName, to
 * the listeners held in its Vector. The constructor registers the instance with that file through
 * ResourcesManager's app context, so ResourcesManager.init must run before any instance is
 * created. Subclasses can override the name or openSharedPreferences, but those overrides already
 * run during construction, before any subclass field is set.
 */
package com.baidu.commonkit.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

import java.util.Vector;

public class PrefsFile implements OnSharedPreferenceChangeListener {

	private final Vector<OnSharedPreferenceChangeListener> listeners = new Vector<OnSharedPreferenceChangeListener>();

	public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
		for (OnSharedPreferenceChangeListener listener : listeners) {
			listener.onSharedPreferenceChanged(pref, key);
		}
	}

	public SharedPreferences getPreferences() {
		return openSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
	}

	protected SharedPreferences openSharedPreferences(String name,
			int operatingModel) {
		return ResourcesManager.getAppContext().getSharedPreferences(name,
				operatingModel);
	}

	protected String getPreferencesName() {
		return "prefs";
	}

	public PrefsFile() {
		getPreferences().registerOnSharedPreferenceChangeListener(this);
	}
}
