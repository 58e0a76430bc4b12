/*
 * Same three-stage callback as the database callback, but for queries: success carries the list of
 * data models read. With postToMain set, each hook is posted to the main looper; otherwise every
 * dispatch starts its own new Thread. Those threads are independent, so a pre-task hook and a
 * success hook dispatched back to back may run in either order or at the same time.
 * Implementations must not rely on onPreTask having finished.
 */
package com.baidu.browser.core.database.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.browser.core.database.BdDbDataModel;

import java.util.List;

/**
 * 数据查询回调
 * 回调运行在主线程或新建线程中
 * 
 */
public abstract class BdDbQueryCallBack {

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
     * @param dataList 查询结果
     */
    protected abstract void onTaskSucceed(List<? extends BdDbDataModel> dataList);

    /**
     * 操作失败
     * @param e 失败的异常
     */
    protected abstract void onTaskFailed(Exception e);


    /**
     * Protected constructor: subclasses in any package can extend this class.
     */
    protected BdDbQueryCallBack() {
    }

    /**
     * dispatchPreTask 在发送数据库操作请求前分发预操作回调
     */
    public void dispatchPreTask() {
        try {
            // postToMain is read at call time, so one instance can switch between main-thread and
            // new-thread delivery between dispatches.
            if (postToMain) {
                Handler hander = new Handler(Looper.getMainLooper());
                hander.post(new Runnable() {
                    @Override
                    public void run() {
                        onPreTask();
                    }
                });
            } else {
                // One thread is created per dispatch and is neither pooled nor joined; the call
                // returns as soon as the thread is started.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onPreTask();
                    }
                });
                thread.start();
            }
        } catch (Exception e) {
            Log.d("BdDbQueryCallBack", "::doPreTask:" + e);
        }
    }

    /**
     * dispatchTaskSucceed 在数据库查询请求成功后分发成功回调
     * 
     * @param dataList 查询结果
     */
    public void dispatchTaskSucceed(final List<? extends BdDbDataModel> dataList) {
        try {
            if (postToMain) {
                Handler hander = new Handler(Looper.getMainLooper());
                hander.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list reference is passed through as given, so a null list reaches
                        // onTaskSucceed unchanged.
                        onTaskSucceed(dataList);
                    }
                });
            } else {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onTaskSucceed(dataList);
                    }
                });
                thread.start();
            }
        } catch (Exception e) {
            Log.d("BdDbQueryCallBack", "::doOnTaskSucceed:" + e);
        }
    }

    /**
     * dispatchTaskFailed 在数据库查询请求失败后分发失败回调
     * 
     * @param e 预期异常
     */
    public void dispatchTaskFailed(final Exception e) {
        // The try guards only the scheduling step; an exception thrown by onTaskFailed happens on
        // the new thread or the main looper and is not caught by this block.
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
            Log.d("BdDbQueryCallBack", "::doOnTaskFailed:" + e);
        }
    }


}
