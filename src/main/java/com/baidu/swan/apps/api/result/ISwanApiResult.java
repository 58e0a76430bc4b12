/*
 * Result of an API call with a success flag and a JSON form; INVALID_PARAMS is a shared result
 * built from code 202.
 */
package com.baidu.swan.apps.api.result;

public interface ISwanApiResult {
    ISwanApiResult INVALID_PARAMS = new SwanApiResult(202, "invalid params");

    boolean isSuccess();

    String toJsonString();
}
