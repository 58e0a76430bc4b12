/*
 * Pairs each environment bridge action name, such as getEnv or BNJSReady, with the action class
 * that handles it, all registered in the constructor.
 */
package com.baidu.hybrid.provider.env;

import com.baidu.hybrid.provider.ActionProvider;

public class EnvProvider extends ActionProvider {

	public EnvProvider() {
		addAction("getNetType", GetNetTypeAction.class);
		addAction("getDevice", GetDeviceAction.class);
		addAction("getEnv", GetEnvAction.class);
		addAction("getacCode", GetAntiCheatCodeAction.class);
		addAction("getCompConfig", GetCompConfigInfo.class);
		addAction("BNJSReady", BNJSReadyAction.class);
		addAction("waimaiAntiCheatingSDK", WaimaiAntiCheatingSDKAction.class);
	}
}
