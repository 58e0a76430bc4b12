/*
 * Placeholder ISwanGameHttpManager: executeRequest neither sends the OkHttp request nor invokes
 * the callback, so onResponse and onFailure never fire, and getHttpManager returns null.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.searchbox.http.HttpManager;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameHttpManager;

import okhttp3.Callback;
import okhttp3.Request;

public class DefaultSwanGameHttpManager implements ISwanGameHttpManager {

    @Override
    public void executeRequest(HttpManager httpManager, Request request, Callback callback) {
    }

    @Override
    public HttpManager getHttpManager() {
        return null;
    }
}
