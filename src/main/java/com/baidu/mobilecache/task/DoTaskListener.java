/*
 * Callback contract for DbTask; an exception thrown from onBackground is reported through onFail
 * with code 0.
 */
package com.baidu.mobilecache.task;

/**
 * The work of one DbTask: onBackground runs on the database thread, and exactly one of onSuccess
 * or onFail follows on the main thread.
 */
public interface DoTaskListener {

    Object onBackground();

    void onSuccess(Object data);

    void onFail(int code, String msg);
}
