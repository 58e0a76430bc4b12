/*
 * The fields mirror the JSON answer. A part missing from the JSON stays null, so a reader checks
 * error first and then result's code.
 */
package com.baidu.ucopen.bean.net;

/**
 * A JSON-RPC answer of the account service: result with code 0 on success, result with another
 * code when the call was refused, or error when the call itself failed.
 */
public class CommonResponse {
    public String id;
    public Result result;
    public Error error;

    public static class Result {
        public int code;
        public String message;
    }

    public static class Error {
        public int code;
        public String message;
    }
}
