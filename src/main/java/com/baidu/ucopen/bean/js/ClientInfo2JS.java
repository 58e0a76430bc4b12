/*
 * Extends the bridge answer with a nested data object. All of its fields are strings, the numeric
 * app and client ids included.
 */
package com.baidu.ucopen.bean.js;

/**
 * The device and app identity the login page asks for through getClientInfo.
 */
public class ClientInfo2JS extends BaseToJSBean {
    /**
     * Null until the answer is built, so an answer without data leaves it empty.
     */
    public Data data;

    public static class Data {
        public String devicecode;
        public String appid;
        public String clientid;
        public String clientip;
        public String os;
    }
}
