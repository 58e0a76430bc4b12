/*
 * Lets code reach a dispatcher through whatever object owns it, without knowing that object's
 * type.
 */
package com.baidu.searchbox.process.ipc.delegate.activity;

/**
 * Something that owns an ActivityResultDispatcher, typically the activity or the frame in it.
 */
public interface ActivityResultDispatcherHolder {
    ActivityResultDispatcher getResultDispatcher();
}
