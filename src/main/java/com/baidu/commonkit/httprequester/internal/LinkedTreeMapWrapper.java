/*
 * Wraps a string-keyed Gson LinkedTreeMap; GsonHelper fills it with the raw JSON text.
 */
package com.baidu.commonkit.httprequester.internal;

import com.google.gson.internal.LinkedTreeMap;

public class LinkedTreeMapWrapper {
	private LinkedTreeMap<String, Object> map = new LinkedTreeMap<String, Object>();

	public LinkedTreeMap<String, Object> getMap() {
		return map;
	}
}
