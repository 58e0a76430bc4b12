/*
 * Creates this process's cookie manager once and returns its ActionService. The main process gets
 * a MajorCookieManager built on the bridge's base context, and any other process gets a
 * MinorCookieManager. Both methods lock the same instance, so only one manager is ever created.
 * getCookieManager builds the manager through get when it is still missing.
 */
package com.baidu.hybrid.servicebridge.cookie;

import com.baidu.hybrid.servicebridge.ServiceBridge;
import com.baidu.hybrid.servicebridge.action.ActionService;
import com.baidu.hybrid.servicebridge.action.ActionServiceGetter;
import com.baidu.tuan.core.util.BNCookieManager;

/**
 * Cookie Manager 获取类
 */
public class BNCookieManagerGetter implements ActionServiceGetter{
	private BNCookieManager cookieManager;
	private ActionService actionService = null;
    @Override public synchronized ActionService get(String cookieManager) {
        // The string argument is ignored; after the first call, the cached service is returned.
        if (actionService != null) return actionService;
        // 生成BNCookieManager和Actionservice
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            // 主进程
        	MajorCookieManager majorCookieManager = new MajorCookieManager(ServiceBridge.getInstance().getBaseContext());
            actionService = majorCookieManager.getActionService();   // 获取MajorCookieManager的ActionService
            // The manager and its service are set together, so one is never present without the
            // other.
            this.cookieManager = majorCookieManager;
        } else {
            // 子进程
        	MinorCookieManager minorCookieManager = new MinorCookieManager();
        	actionService = minorCookieManager.getActionService();    // 获取MinorCookieManager的ActionService
            this.cookieManager = minorCookieManager;
        }
        return actionService;
    }
    
	/**
	 * 返回CookieManager
	 * @return
	 */	
	public synchronized BNCookieManager getCookieManager(){
		if(cookieManager == null){
			get("cookieManager");
		}
		return cookieManager;
	}
}
