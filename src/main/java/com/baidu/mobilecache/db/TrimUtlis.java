/*
 * Wraps a BaseDbTrim in a DbTask whose onBackground runs the trim, hands the task to DbTaskManger,
 * and relays success or failure to an optional RemoveCallback.
 */
package com.baidu.mobilecache.db;

import com.baidu.mobilecache.policy.store.RemoveCallback;
import com.baidu.mobilecache.task.DbTask;
import com.baidu.mobilecache.task.DbTaskManger;
import com.baidu.mobilecache.task.DoTaskListener;

/**
 * @Description: 剔除算法
 */
public class TrimUtlis {
    public static void trimDB(final BaseDbTrim trimmer, final RemoveCallback removeCallback) {
        DbTask task = new DbTask();
        task.setTaskListener(new DoTaskListener() {
            @Override
            public Object onBackground() {
                // Passes null as the list, so a trimmer must not depend on it; LRUTrimImp ignores
                // it.
                return trimmer.onTrimInBackGround(null);
            }

            @Override
            public void onSuccess(Object data) {
                if (removeCallback != null) {
                    removeCallback.onSuccess();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (removeCallback != null) {
                    removeCallback.onFail();
                }
            }
        });
        DbTaskManger.getInstance().execute(task);
    }

}
