/*
 * Gives pages a front end to BlkClientBus. Handlers register and unregister through it, and each
 * notifications overload builds a Message from its arguments and hands it to
 * BlkClientBus.dispatchMessage, which posts the message to every registered handler.
 */
package com.baidu.blink.msg.ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * AppBus 用于将消息通知给页面
 *
 */
public class BlkUIEvent {

    public static final String TAG = "UIEvent";

    private static volatile BlkUIEvent blkUiEvent;

    private BlkUIEvent() {
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * volatile field makes the fully built object visible to other threads.
     */
    public static BlkUIEvent getInstance() {
        if (blkUiEvent == null) {
            synchronized (BlkUIEvent.class) {
                if (blkUiEvent == null) {
                    blkUiEvent = new BlkUIEvent();
                }
            }
        }
        return blkUiEvent;
    }

    /**
     * 绑定Handler
     * 多次绑定时只会保留一份，如果有多种就开关在绑定的Handler里处理
     * @param context context
     * @param handler 需要绑定的Hanlder
     */
    public void register(Context context, Handler handler) {
        if (handler == null) {
            return;
        }
        BlkClientBus.getInstance().register(context, handler);
    }

    /**
     * 取消绑定Handler
     * @param handler 需要取消绑定的Hanlder
     */
    public void remove(Handler handler) {
        BlkClientBus.getInstance().remove(handler);
    }

    /**
     * 传入Msg
     * @param msg msg
     */
    public void notifications(Message msg) {
        // The caller's Message is delivered as is, with no copy, to every registered handler. A
        // BLK_BUS_CODE_APP_STATUS message also sets the global app status from arg1.
        BlkClientBus.getInstance().dispatchMessage(msg);
    }

    /**
     * if all of params is null,please use notications (int msgWhat)
     * @param what msg.what
     * @param arg1 msg.arg1
     * @param arg2 msg.arg2
     * @param data 传递的数据
     * @param bundle bundle
     */
    public void notifications(int what, int arg1, int arg2, Object data, Bundle bundle) {
        // Fields that the short overloads below leave out default to 0 or null. For example,
        // notifications(7, 3) sends what=7, arg1=3, arg2=0, no obj and no data bundle.
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = data;
        msg.setData(bundle);
        BlkClientBus.getInstance().dispatchMessage(msg);

    }

    public void notifications(int what) {
        notifications(what, 0, 0, null, null);
    }

    public void notifications(int what, int arg1) {
        notifications(what, arg1, 0, null, null);
    }

    /**
     * Does the same as the Object overload; the compiler picks it for String arguments.
     */
    public void notifications(int what, String object) {
        notifications(what, 0, 0, object, null);
    }

    public void notifications(int what, Object object) {
        notifications(what, 0, 0, object, null);
    }

    public void notifications(int what, Object object, int arg1) {
        notifications(what, arg1, 0, object, null);
    }

    public void notifications(int what, int arg1, int arg2) {
        notifications(what, arg1, arg2, null, null);
    }

    public void notifications(int what, Bundle bundle) {
        notifications(what, 0, 0, null, bundle);
    }
}
