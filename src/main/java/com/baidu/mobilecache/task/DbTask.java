/*
 * Wraps one listener's work as a Runnable. run calls onBackground on whatever thread runs it, then
 * hands the result to DbTaskManger. DbTaskManger calls finish on the main thread, which picks
 * onFail or onSuccess from the failure fields.
 */
package com.baidu.mobilecache.task;

/**
 * One unit of database work. onBackground may call onTaskFail; the task then reports onFail with
 * that code and message instead of onSuccess.
 */
public class DbTask implements Runnable {

    private DoTaskListener taskListener;
    /**
     * Written on the worker thread and read by finish on the main thread.
     */
    private volatile boolean failed;
    private int failCode;
    private String failMessage;

    public void setTaskListener(DoTaskListener taskListener) {
        this.taskListener = taskListener;
    }

    public void onTaskFail(int code, String message) {
        failed = true;
        failCode = code;
        failMessage = message;
    }

    @Override
    public void run() {
        // With no listener nothing runs and nothing is delivered.
        if (taskListener == null) {
            return;
        }
        final Object result;
        try {
            result = taskListener.onBackground();
        } catch (Exception e) {
            // A thrown exception becomes code 0 with its message; String.valueOf turns a null
            // message into "null".
            onTaskFail(0, String.valueOf(e.getMessage()));
            DbTaskManger.getInstance().deliver(this, null);
            return;
        }
        DbTaskManger.getInstance().deliver(this, result);
    }

    void finish(Object result) {
        if (failed) {
            taskListener.onFail(failCode, failMessage);
        } else {
            taskListener.onSuccess(result);
        }
    }
}
