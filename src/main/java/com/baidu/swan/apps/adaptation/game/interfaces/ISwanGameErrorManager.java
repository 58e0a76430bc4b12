/*
 * Contract for answering a CallbackHandler with error, failure, cancel or success, building an
 * error JSONObject, and reporting or logging error messages.
 */
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.searchbox.unitedscheme.CallbackHandler;

import org.json.JSONObject;

public interface ISwanGameErrorManager {

    void sendCallbackError(CallbackHandler cmd, String errorType);

    JSONObject getErrorJson();

    void sendCallbackFailure(CallbackHandler cmd, String errMsg);

    void sendCallbackCancel(CallbackHandler cmd, String errMsg);

    void sendCallbackSuccess(CallbackHandler cmd, String errMsg);

    void reportErrorMessage(String errorMessage);

    void logErrorMessage(String errorMessage);
}
