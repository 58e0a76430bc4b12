package com.baidu.newbridge.msg.ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 提供接收事件注册和通知事件接口 */
public class UIEvent {
	private UIEvent(){
		
	}
	
	/**
	 * volatile makes the double-checked lock publish a fully built instance to other threads.
	 */
	private volatile static UIEvent instance = null;
	public static UIEvent getInstance(){
		if(instance == null){
			synchronized (UIEvent.class){
				if(instance == null){
					instance = new UIEvent();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 注册
	 * @param context Context
	 * @param handler Handler
	 */
	public void register(Context context, Handler handler){
		// A null handler is silently ignored here, whereas ClientBus.register would throw.
		if(handler == null){
			return;
		}
		ClientBus.getInstance().register(context, handler);
	}
	
	/**
	 * 注销
	 * @param handler Handler
	 */
	public void remove(Handler handler){
		ClientBus.getInstance().remove(handler);
	}
	
	/**
	 * 通知已注册的事件
	 * @param identifyID What
	 * @param wParam arg1
	 * @param lParam arg2
	 * @param strData obj
	 * @param extra Bundle
	 */
	public void notifications(int identifyID, int wParam, int lParam, Object strData, Bundle extra){
		Message msg = Message.obtain();
		msg.what = identifyID;
		msg.arg1 = wParam;
		msg.arg2 = lParam;
		msg.obj = strData;
		msg.setData(extra);
		// Dispatched directly without copying, so every handler shares this one Message and should
		// not modify it.
		ClientBus.getInstance().dispatchMessage(msg);
	}
	
	/**
	 * 通知已注册的事件
	 *
	 * @param identifyID What
	 */
	public void notifications(int identifyID) {
		// The short overloads fill unused fields with 0 and null.
		this.notifications(identifyID, 0, 0, null, null);
	}
	
	/**
	 * 通知已注册的事件
	 *
	 * @param identifyID What
	 * @param wParam arg1
	 */
	public void notifications(int identifyID, int wParam) {
		this.notifications(identifyID, wParam, 0, null, null);
	}
	
	/**
	 * 通知已注册的事件
	 *
	 * @param identifyID What
	 * @param strData obj
	 */
	public void notifications(int identifyID,String strData) {
		// The String overload routes exactly like the Object one.
		this.notifications(identifyID, 0, 0, strData, null);
	}
	
	/**
	 * 通知已注册的事件
	 *
	 * @param identifyID What
	 * @param strData obj
	 */
	public void notifications(int identifyID, Object strData) {
		this.notifications(identifyID, 0, 0, strData, null);
	}

}
