/*
 * Typed by what is delivered: ValueCallbackHandler uses Uri for one file and Uri[] for several.
 */
package com.baidu.hybrid.context.webcore;

/**
 * Receives a value the web core asked for, such as the files a chooser picked.
 */
public interface IValueCallback<T> {

    void onReceiveValue(T value);
}
