/*
 * Reacts to call-state messages by showing a floating contact card while the phone rings. Call
 * getInstance, then init to register the handler with CallStateDispatcher, and destory to
 * unregister it. When a ringing message arrives, float display is enabled and no lookup is
 * pending, the handler looks up the number through CallRepository. It shows the first contact
 * found, but only if the call is still ringing when the reply arrives. Any other state marks the
 * call idle and dismisses the card. The two flags, requesting and idle, carry state between
 * messages and lookup replies.
 */
package com.baidu.newbridge.scrumdomain.call.floatcall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.newbridge.callstate.CallStateDispatcher;
import com.baidu.newbridge.utils.RomUtils;

/**
 * <pre>
 *    desc: 电话监听对象
 * </pre>
 */
public class ClueCallStateHandler {

    private static ClueCallStateHandler instance;

    /**
     * Shared by all users and replaced on every getInstance call. The handler uses it to reach
     * ClueStateUtils and ClueFloatViewManager.
     */
    private static Context mContext;

    private ClueCallStateHandler() {

    }

    /**
     * Even when the instance already exists, each call still overwrites the static context.
     */
    public static ClueCallStateHandler getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            synchronized (ClueCallStateHandler.class) {
                if (instance == null) {
                    instance = new ClueCallStateHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 正在请求接口
     */
    private boolean requesting = false;

    /**
     * 是否未接通
     */
    private boolean idle = true;

    /**
     * 初始化handler注册
     */
    public void init(Context _context) {
        // Messages reach mHandler only after this registration. Pair it with destory so the
        // handler is removed again.
        CallStateDispatcher.getInstance().addHandler(mHandler);
        //小米和华为的手机强制调起弹框
        if (RomUtils.isXiaomi() || RomUtils.isHuawei()) {
            // On these ROMs every init saves the display switch as on, overriding a value the user
            // stored earlier.
            ClueStateUtils.getInstance(_context).setClueShowFlag(true);
        }

    }

    /**
     * 销毁,将状态初始化
     */
    public void destory() {
        // Resets both flags so that the next ringing after re-registration starts from a clean
        // state.
        idle = true;
        requesting = false;
        CallStateDispatcher.getInstance().removeHandler(mHandler);
    }


    /**
     * 弹线索数据
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler constructor binds to the Looper of the thread that created this
        // object, so messages are handled on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }

            // An exception here, for example from casting msg.obj, is printed and swallowed, and
            // the flags keep whatever values they had reached.
            try {

                // Only the call-state code is handled; every other message falls through to
                // default.
                switch (msg.what) {
                    // 通话状态变化消息
                    case -100:
                        final CallStateDispatcher.CallStateInfoModel infoModel = (CallStateDispatcher.CallStateInfoModel) msg.obj;
                        // A null model or any state other than RINGING takes the else branch.
                        if (infoModel != null && infoModel.getState() == CallStateDispatcher.CallState.RINGING) {
                            //响铃状态，更新idle标识量为false,表示可弹线索
                            idle = false;
                            // The requesting flag stops a second lookup while one is pending or a
                            // card is already shown.
                            if (ClueStateUtils.getInstance(mContext).isFloatEnabled() && !requesting) {
                                //无权限/开关关闭/正在请求接口/未接通时直接忽略
                                //当不在请求中,弹线索,表示开始请求直到未接通,告知正在请求状态为true
                                requesting = true;
                                if (!TextUtils.isEmpty(infoModel.getPhoneNumber())) {
                                    // If the lookup fails or finds no contacts, this listener is
                                    // never called. requesting then stays true until a non-ringing
                                    // state clears it.
                                    requestFloatData(infoModel.getPhoneNumber(), new OnFloatDataRequestListener() {
                                        @Override
                                        public void onDataLoaded(ClueContactInfoModel.ContactInfo info) {
                                            synchronized (ClueCallStateHandler.class) {
                                                // If the call left RINGING before the reply arrived,
                                                // idle is already true. In that case no card is
                                                // shown and requesting is cleared here.
                                                if (info != null && !idle) {
                                                    ClueFloatViewManager.getInstance(mContext).show(info);
                                                } else {
                                                    requesting = false;
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // An empty number clears the flag at once, so a later ringing
                                    // can try again.
                                    requesting = false;
                                }

                            }
                        } else {
                            //未接通状态,更新idle标识量为true,且dismiss悬挂窗
                            idle = true;
                            // Example: RINGING shows the card, then OFFHOOK arrives, so idle
                            // becomes true, requesting becomes false and the card is dismissed.
                            // With no earlier lookup, nothing is dismissed.
                            if (requesting) {
                                //只有请求过接口或调起过悬挂窗时才执行dismiss,避免无意义的dismiss
                                requesting = false;
                                ClueFloatViewManager.getInstance(mContext).dismiss();
                            }
                        }
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    //调用请求接口
    private void requestFloatData(String phoneNumber, final OnFloatDataRequestListener listener) {
        // Only the first contact in a non-empty list is passed on; a null model or an empty list
        // produces no callback.
        CallRepository.getInstance().requestClueInfo(phoneNumber, new CallSource.CallClueInfoCallBack() {
            @Override
            public void onSuccess(ClueContactInfoModel model) {
                if (model != null
                        && model.getContactInfos() != null
                        && model.getContactInfos().size() > 0) {
                    if (listener != null) {
                        listener.onDataLoaded(model.getContactInfos().get(0));
                    }
                }
            }

            // Failures are dropped, so the listener hears nothing.
            @Override
            public void onFailed(String failedData) {
            }
        });
    }

    /**
     * 数据请求结果回调
     */
    public interface OnFloatDataRequestListener {
        /**
         * 请求完成回调
         */
        void onDataLoaded(ClueContactInfoModel.ContactInfo info);
    }

}
