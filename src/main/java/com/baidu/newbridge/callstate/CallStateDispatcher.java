/*
 * A lazily created singleton that sends call-state changes to registered Handlers. Each dispatch
 * builds a new Message with what set to -100 and a CallStateInfoModel carrying the state and phone
 * number, then sends it to every handler in the order they registered. Callers pair addHandler
 * with removeHandler, because the list keeps strong references.
 */
package com.baidu.newbridge.callstate;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class CallStateDispatcher {

    // 单例实例
    private static CallStateDispatcher instance = null;

    /**
     * A plain ArrayList with no locking. addHandler keeps handlers unique by equals.
     */
    private List<Handler> handlers;

    // 定义一个共有的静态方法，返回该类型实例
    public static CallStateDispatcher getInstance() {
        // 第一次检测实例是否已经创建了
        // 如果没有创建，则进入同步块
        if (instance == null)
        {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (CallStateDispatcher.class) {
                // 进入同步块之后，再检测一下类对象是否已经创建
                if (instance == null) {
                    instance = new CallStateDispatcher();
                }
            }
        }
        // 返回类的唯一实例
        return instance;
    }
	
    // 私有的构造函数
    private CallStateDispatcher() {
    	handlers = new ArrayList<Handler>();
    }
    
    public void dispatchCallState(CallState state, String phoneNumber) {
        if (handlers!=null && handlers.size()>0) {
            for (int i = 0; i < handlers.size(); i++) {
                Handler handler = handlers.get(i);
                // A new Message is needed for each handler because one Message cannot be queued
                // twice.
                Message message = Message.obtain();
                // Receiving handlers must match -100 to recognise a call-state message.
                message.what = -100;
                CallStateInfoModel infoModel = new CallStateInfoModel();
                infoModel.setState(state);
                infoModel.setPhoneNumber(phoneNumber);
                message.obj = infoModel;
                handler.sendMessage(message);
            }
        }
	}
    
    public void addHandler(Handler handler) {
    	if (handlers!=null && !handlers.contains(handler)) {
    		handlers.add(handler);
    	}
	}
    
    public void removeHandler(Handler handler) {
		if (handlers!=null && handlers.contains(handler)) {
            handlers.remove(handler);
        }
	}

    public enum CallState {
        IDLE, OFFHOOK, RINGING
    }
    
    /**
     * A non-static inner class, so each model keeps a reference to the dispatcher.
     */
    public class CallStateInfoModel {
        private CallState state;
        private String phoneNumber;

        public CallState getState() {
			return state;
		}

		public void setState(CallState state) {
			this.state = state;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
        
    }
}
