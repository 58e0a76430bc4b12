/*
 * Lazily created single instance holding a loading dialog; dismissDialog dismisses it only while
 * it is showing and then drops the reference.
 */
package com.baidu.newbridge.utils;

import android.app.AlertDialog;

public class LoadingUtils {

    /**
     * 单例
     */
    private static LoadingUtils instance;

    /**
     * 加载中Dialog
     */
    private AlertDialog mProgressDialog;


    private LoadingUtils() {
    }

    public static LoadingUtils getInstance() {
        if (instance == null) {
            synchronized (LoadingUtils.class) {
                // Checked again under the lock so a thread that waited there does not create a
                // second instance.
                if (instance == null) {
                    instance = new LoadingUtils();
                }
            }
        }
        return instance;
    }


    /**
     * 关闭加载中
     */
    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
