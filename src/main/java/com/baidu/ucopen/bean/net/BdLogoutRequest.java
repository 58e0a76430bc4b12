/*
 * Public fields shaped like the JSON-RPC body. jsonrpc is always "2.0", while id and method are
 * set by the sender. params identifies the device, client, app and account, and carries the token
 * to end.
 */
package com.baidu.ucopen.bean.net;

/**
 * JSON-RPC request that ends the session of a token.
 */
public class BdLogoutRequest {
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
    }
}
