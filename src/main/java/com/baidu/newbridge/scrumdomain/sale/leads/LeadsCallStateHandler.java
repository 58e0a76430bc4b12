/*
 * Watches phone call state for one lead call and, when the call ends, opens a hang-up page for
 * that lead. getInstance stores the latest Context statically and returns a lazily created
 * singleton. start records the call model, registers mHandler with CallStateDispatcher and
 * schedules a 60-second teardown on destroyHandler. A RINGING state cancels that teardown, so the
 * call stays watched until it goes IDLE. An IDLE state with customer type 0 opens the page and
 * calls destory, which clears the model, unregisters the handler and cancels the timeout.
 */
package com.baidu.newbridge.scrumdomain.sale.leads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.commonkit.util.Log;
import com.baidu.hybrid.Pages;
import com.baidu.newbridge.callstate.CallStateDispatcher;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerH5Utils;

/**
 * 线索通话状态监听
 */
public class LeadsCallStateHandler {

    private static LeadsCallStateHandler instance;
    private CallNativeModel callModel;
    private static Context mContext;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("aifanfan", "msg.what=" + msg.what);
            try {
                // Only messages with what -100 are read, and their obj is cast to a
                // CallStateInfoModel; other codes fall through untouched.
                if (msg != null && msg.what == -100) {
                    CallStateDispatcher.CallStateInfoModel info = (CallStateDispatcher.CallStateInfoModel) msg.obj;
                    if (info != null && info.getState() == CallStateDispatcher.CallState.RINGING) {
                        // Cancels the pending 60-second teardown, so once the phone rings the
                        // listener lives past the first minute.
                        destroyHandler.removeMessages(0);
                    } else if (info != null && info.getState() == CallStateDispatcher.CallState.IDLE && callModel != null && callModel.getCustomerType() == 0) {
                        Long leadsId = callModel.getLeadsId();
                        String phone = callModel.getPhone();
                        Pages.open(mContext, CustomerH5Utils.buildHangUpOptUrl(String.valueOf(leadsId), phone));
                        destory();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Fires once, 60000 ms after start, unless a RINGING state or destory has removed message 0
     * first.
     */
    private Handler destroyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            destory();
        }
    };

    /**
     * Each call overwrites the shared mContext, so the hang-up page opens from the Context of the
     * most recent caller.
     */
    public static LeadsCallStateHandler getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            synchronized (LeadsCallStateHandler.class) {
                if (instance == null) {
                    instance = new LeadsCallStateHandler();
                }
            }
        }
        return instance;
    }


    /**
     * Calling start again replaces the model and queues another timeout message.
     */
    public void start(CallNativeModel callModel) {
        this.callModel = callModel;
        CallStateDispatcher.getInstance().addHandler(mHandler);
        destroyHandler.sendEmptyMessageDelayed(0, 60000L);
    }

    public void destory() {
        this.callModel = null;
        CallStateDispatcher.getInstance().removeHandler(mHandler);
        destroyHandler.removeMessages(0);
    }
}
