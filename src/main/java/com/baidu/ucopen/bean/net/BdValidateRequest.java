/*
 * Has the same shape as the logout request, with the same identifying params and the token to
 * check, plus the device os.
 */
package com.baidu.ucopen.bean.net;

/**
 * JSON-RPC request that asks whether a token is still valid.
 */
public class BdValidateRequest {
    public String jsonrpc = "2.0";
    public String id;
    public String method;
    public Params params;

    public static class Params {
        public long ucid;
        public String devicecode;
        public int clientid;
        public int appid;
        public String clientip;
        public String token;
        public String os;
    }
}
