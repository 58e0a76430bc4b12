/*
 * Like the validate callback, except that onSuccess receives the parsed answer of type T.
 */
package com.baidu.ucopen.i;

/**
 * Result of an account service call that answers with an object.
 */
public interface BdUcObjectCallBack<T> {
    void onSuccess(T t);

    void onFailure(int code, Exception e);
}
