/*
 * Delivers the three stages of a database operation to abstract hooks that a subclass implements:
 * the pre-task stage, success with a count, and failure with an exception. Each dispatch method
 * reads postToMain to choose a thread. When it is true, the hook is posted to the main looper;
 * otherwise it runs from the doInBackground of a fresh BdTask. Scheduling errors are caught and
 * logged. An exception thrown by a hook surfaces later on the thread that runs it, not in the
 * dispatch call.
 */
package com.baidu.browser.core.database.callback;

import android.os.Handler;
import android.os.Looper;

import com.baidu.browser.core.BdTask;
import com.baidu.browser.core.util.BdLog;

/**
 * 数据操作回调
 * 回调运行在主线程或后台任务中
 * 
 */
public abstract class BdDbCallBack {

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
     * @param count 操作结果数量
     */
    protected abstract void onTaskSucceed(int count);

    /**
     * 操作失败
     * @param e 失败的异常
     */
    protected abstract void onTaskFailed(Exception e);


    private BdDbCallBack() {
    }

    /**
     * dispatchPreTask 在发送数据库操作请求前分发预操作回调
     */
    public void dispatchPreTask() {
        try {
            if (postToMain) {
                // A new Handler per call is enough because every Handler on the main looper feeds
                // the same queue, so hooks posted in turn from one thread run in that order.
                Handler hander = new Handler(Looper.getMainLooper());
                hander.post(new Runnable() {
                    @Override
                    public void run() {
                        onPreTask();
                    }
                });
            } else {
                // The hook runs inside doInBackground, on whatever thread BdTask uses for it; the
                // null result is ignored.
                BdTask task = new BdTask(null) {
                    @Override
                    protected String doInBackground(String... params) {
                        onPreTask();
                        return null;
                    }
                };

                task.execute();
            }
        } catch (Exception e) {
            BdLog.d("BdDbCallBack", "::doPreTask:" + e);
        }
    }

    /**
     * dispatchTaskSucceed 在数据库操作请求成功后分发成功回调
     * 
     * @param count 操作结果数量
     */
    public void dispatchTaskSucceed(final int count) {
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
                BdTask task = new BdTask(null) {
                    @Override
                    protected String doInBackground(String... params) {
                        onTaskSucceed(count);
                        return null;
                    }
                };

                task.execute();
            }
        } catch (Exception e) {
            BdLog.d("BdDbCallBack", "::doOnTaskSucceed:" + e);
        }
    }

    /**
     * dispatchTaskFailed 在数据库操作请求失败后分发失败回调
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
                BdTask task = new BdTask(null) {
                    @Override
                    protected String doInBackground(String... params) {
                        onTaskFailed(e);
                        return null;
                    }
                };

                task.execute();
            }
        } catch (Exception ex) {
            BdLog.d("BdDbCallBack", "::doOnTaskFailed:" + e);
        }
    }


}
