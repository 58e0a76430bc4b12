/*
 * Thrown by build when dictionaries are needed but no listener is set.
 */
package com.baidu.newbridge.dynamicform.exception;

/**
 * 需要注入字典监听器的异常
 */
public class NeedDictListenerException extends Exception {

    public NeedDictListenerException(String msg) {
        super(msg);
    }
}
