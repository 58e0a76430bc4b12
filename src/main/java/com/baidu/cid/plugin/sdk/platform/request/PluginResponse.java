/*
 * Gson target for the version reply; PluginRequest acts on data only when status is 0.
 */
package com.baidu.cid.plugin.sdk.platform.request;

import com.baidu.cid.plugin.sdk.platform.model.PluginModel;

import java.util.ArrayList;
import java.util.List;

public class PluginResponse {
	public int status;
	public Data data;

	public static class Data {
		// 插件
		public List<PluginModel> appPlugins = new ArrayList<PluginModel>();
		public List<PluginModel> pluginLastVersion = new ArrayList<PluginModel>();
	}

}
