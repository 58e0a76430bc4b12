/*
 * No-op ISwanGameErrorManager: none of the four sendCallback methods touches the CallbackHandler,
 * so no success, failure, cancel or error reaches the caller, reportErrorMessage and
 * logErrorMessage discard their text, and getErrorJson returns null.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameErrorManager;

import org.json.JSONObject;

/**
 * Swan game error 实现
 */
public class DefaultSwanGameErrorManagerImpl implements ISwanGameErrorManager {
    @Override
    public void sendCallbackError(CallbackHandler handler, String code) {

    }

    /**
     * Null, not an empty JSONObject.
     */
    @Override
    public JSONObject getErrorJson() {
        return null;
    }

    @Override
    public void sendCallbackFailure(CallbackHandler handler, String code) {

    }

    @Override
    public void sendCallbackCancel(CallbackHandler handler, String code) {

    }

    @Override
    public void sendCallbackSuccess(CallbackHandler handler, String code) {

    }

    @Override
    public void reportErrorMessage(String errorType) {

    }

    @Override
    public void logErrorMessage(String errorType) {

    }
}
