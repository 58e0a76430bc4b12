/*
 * Holds only the status and msg fields. The subclasses add a data field for calls that return
 * content.
 */
package com.baidu.ucopen.bean.js;

/**
 * What a bridge call answers the login page: status 0 for success, else an error code with its
 * message.
 */
public class BaseToJSBean {
    public int status;
    public String msg;

    public static BaseToJSBean create() {
        // The success form, status 0, with its fixed message.
        return create(0, "成功");
    }

    public static BaseToJSBean create(int status, String msg) {
        BaseToJSBean bean = new BaseToJSBean();
        bean.status = status;
        bean.msg = msg;
        return bean;
    }
}
