/*
 * Adds to the base answer one public data field whose type is chosen by the caller.
 */
package com.baidu.ucopen.bean.js;

/**
 * A bridge answer that carries data of any type.
 */
public class Genericity2JS<T> extends BaseToJSBean {
    public T data;
}
