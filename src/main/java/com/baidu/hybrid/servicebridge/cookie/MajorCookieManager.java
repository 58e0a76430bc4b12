/*
 * Serves cookie actions that arrive as coded calls under the name cookieManager by running them on
 * the inherited default cookie manager. dispatchAction decodes any argument with ObjectParser and
 * runs the matching method. It encodes a reply only for the query codes 5, 7 and 10; every other
 * code, including unknown ones, answers null.
 */
package com.baidu.hybrid.servicebridge.cookie;

import android.content.Context;

import com.baidu.hybrid.servicebridge.action.ActionService;
import com.baidu.hybrid.servicebridge.action.BasicActionService;
import com.baidu.hybrid.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.util.BNCookieManager;

class MajorCookieManager extends BNCookieManager.DefaultCookieManager {
	
	public BasicActionService actionService = new BasicActionService(this, "cookieManager") {
		
		@Override
		public byte[] callWithToken(String token, int actionCode, byte[] data) {
			return dispatchAction(token, actionCode, data);
		}
	};
	
	private byte[] dispatchAction(String token, int actionCode, byte[] data) {
		switch(actionCode) {
		case 1:
			sync();
			break;
		case 2:
			startSync();
			break;
		case 3:
			stopSync();
			break;
		case 4:
			Object acceptCookieObj = ObjectParser.readValue(data);
			// A missing or undecodable argument is read as false.
			setAcceptCookie(acceptCookieObj == null ? false : (Boolean)acceptCookieObj);
			break;
		case 5:
			boolean acceptCookie = acceptCookie();
			return ObjectParser.writeValue(acceptCookie);
		case 6:
			Object setCookieObj = ObjectParser.readValue(data);
			// Only a two-element array is taken as url and value; any other shape is dropped
			// without a reply.
			if(setCookieObj != null && Object[].class.isInstance(setCookieObj)) {
				Object[] args = (Object[]) setCookieObj;
				if(args.length == 2) {
					setCookie((String)args[0], (String)args[1]);
				}
			}
			break;
		case 7:
			Object getCookieObj = ObjectParser.readValue(data);
			// A non-string argument falls through to the null reply.
			if(getCookieObj != null && String.class.isInstance(getCookieObj)) {
				String cookie = getCookie((String)getCookieObj);
				return ObjectParser.writeValue(cookie);
			}
			break;
		case 8:
			removeSessionCookie();
			break;
		case 9:
			removeAllCookie();
			break;
		case 10:
			boolean hasCookies = hasCookies();
			return ObjectParser.writeValue(hasCookies);
		case 11:
			removeExpiredCookie();
			break;
		}
		return null;
	}

	MajorCookieManager(Context context) {
		super(context);
	}
	
	public ActionService getActionService() {
		return this.actionService;
	}

}
