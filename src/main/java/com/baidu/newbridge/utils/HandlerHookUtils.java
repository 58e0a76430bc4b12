/*
 * Swaps, by reflection, the handler inside a Toast's private mTN object for a proxy that passes
 * each message to the original handler and drops any WindowManager.BadTokenException it throws. A
 * missing field or denied access only prints the stack trace and leaves the toast unchanged.
 */
package com.baidu.newbridge.utils;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class HandlerHookUtils {
    public static void hookToast(Toast toast) {
        try {
            Field sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            Object field = sField_TN.get(toast);
            Field sField_TN_Handler = field.getClass().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
            // The original handler is read before the field is overwritten, so the proxy wraps it.
            sField_TN_Handler.set(field, new HandlerProxy((Handler) sField_TN_Handler.get(field)));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static class HandlerProxy extends Handler {
        private Handler mHandler;

        public HandlerProxy(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                mHandler.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }
}
