/*
 * Replaces local cookie handling with coded remote calls: each BNCookieManager method sends its
 * code to the cookieManager action service, so the real cookie work runs where those codes are
 * dispatched. Codes 1 to 11 match the switch in MajorCookieManager. Methods that carry arguments
 * or expect a result use callRemoteW, and the others use callRemote.
 */
package com.baidu.hybrid.servicebridge.cookie;

import com.baidu.hybrid.servicebridge.action.ActionService;
import com.baidu.hybrid.servicebridge.action.BasicActionService;
import com.baidu.tuan.core.util.BNCookieManager;
import com.baidu.tuan.core.util.Log;

public class MinorCookieManager extends BNCookieManager {
	
	public static final String TAG = "MinorCookieManager";
	
	public BasicActionService actionService = new BasicActionService(this, "cookieManager") {
		
		@Override
		public byte[] callWithToken(String token, int actionCode, byte[] data) {
			// This side only sends calls, so an incoming token call always fails with an error.
			throw new IllegalAccessError("Cannot invoke MinorCookieManager callWithToken!");
		}
	};

	@Override
	public void sync() {
		actionService.callRemote(1);
	}

	@Override
	public void startSync() {
		actionService.callRemote(2);
	}

	@Override
	public void stopSync() {
		actionService.callRemote(3);
	}

	@Override
	public void setAcceptCookie(boolean accept) {
		actionService.callRemoteW(4, Boolean.valueOf(accept));
	}

	@Override
	public boolean acceptCookie() {
		Object object = actionService.callRemoteW(5);
		// A null reply reads as false instead of failing on unboxing.
		if(object == null) {
			return false;
		}
		return (Boolean)object;
	}

	@Override
	public void setCookie(String url, String value) {
		actionService.callRemoteW(6, url, value);
	}

	@Override
	public String getCookie(String url) {
		Object object = actionService.callRemoteW(7, url);
		Log.d(TAG, "getCookie " + url + " -> " + object);
		// A null reply comes back as a null cookie.
		return (String) object;
	}

	@Override
	public void removeSessionCookie() {
		actionService.callRemote(8);
	}

	@Override
	public void removeAllCookie() {
		actionService.callRemote(9);
	}

	@Override
	public boolean hasCookies() {
		Object object = actionService.callRemoteW(10);
		if(object == null) {
			return false;
		}
		return (Boolean)object;
	}

	@Override
	public void removeExpiredCookie() {
		actionService.callRemote(11);
	}

	public ActionService getActionService() {
		return this.actionService;
	}
}
