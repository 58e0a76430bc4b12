/*
 * Query-count variant of the database callbacks, where success delivers a long count. Each
 * dispatch either posts its hook to the main looper or, when postToMain is false, starts a
 * dedicated new Thread for it, so off-main hooks from separate dispatches have no ordering
 * guarantee. Exceptions raised while scheduling are logged under this class's tag and swallowed,
 * so callers of the dispatch methods get no Exception from that step.
 */
package com.baidu.browser.core.database.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 数据数量查询回调
 * 回调运行在主线程或新建线程中
 * 
 */
public abstract class BdDbQueryCountCallBack {

    /**
     * 是否运行在主线程中
     */
    boolean postToMain = false;

    /**
     * onPreTask 预操作
     */
    protected abstract void onPreTask();
    
    /**
     * 操作成功后的回调
     * @param count 查询结果
     */
    protected abstract void onTaskSucceed(long count);

    /**
     * 操作失败
     * @param e 失败的异常
     */
    protected abstract void onTaskFailed(Exception e);


    private BdDbQueryCountCallBack() {
    }

    /**
     * dispatchPreTask 在发送数据库操作请求前分发预操作回调
     */
    public void dispatchPreTask() {
        try {
            if (postToMain) {
                // Posting instead of calling directly means the hook runs on a later main-loop
                // turn, even when dispatch is already on the main thread.
                Handler hander = new Handler(Looper.getMainLooper());
                hander.post(new Runnable() {
                    @Override
                    public void run() {
                        onPreTask();
                    }
                });
            } else {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onPreTask();
                    }
                });
                thread.start();
            }
        } catch (Exception e) {
            Log.d("BdDbQueryCountCallBack", "::doPreTask:" + e);
        }
    }

    /**
     * dispatchTaskSucceed 在数据库查询请求成功后分发成功回调
     * 
     * @param count 查询结果
     */
    public void dispatchTaskSucceed(final long count) {
        // count is a long here, unlike the int count of the plain database callback, so counts
        // above Integer.MAX_VALUE reach onTaskSucceed intact.
        try {
            if (postToMain) {
                Handler hander = new Handler(Looper.getMainLooper());
                hander.post(new Runnable() {
                    @Override
                    public void run() {
                        onTaskSucceed(count);
                    }
                });
            } else {
                // The final parameter is captured by the Runnable, so the value passed at dispatch
                // time is what the new thread reports, even if the thread starts later.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onTaskSucceed(count);
                    }
                });
                thread.start();
            }
        } catch (Exception e) {
            Log.d("BdDbQueryCountCallBack", "::doOnTaskSucceed:" + e);
        }
    }

    /**
     * dispatchTaskFailed 在数据库查询请求失败后分发失败回调
     * 
     * @param e 预期异常
     */
    public void dispatchTaskFailed(final Exception e) {
        try {
            if (postToMain) {
                Handler hander = new Handler(Looper.getMainLooper());
                hander.post(new Runnable() {
                    @Override
                    public void run() {
                        onTaskFailed(e);
                    }
                });
            } else {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onTaskFailed(e);
                    }
                });
                thread.start();
            }
        } catch (Exception ex) {
            Log.d("BdDbQueryCountCallBack", "::doOnTaskFailed:" + e);
        }
    }


}
