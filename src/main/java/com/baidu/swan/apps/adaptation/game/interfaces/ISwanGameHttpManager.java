/*
 * Contract for running an OkHttp Request through a given HttpManager with a Callback, and for
 * supplying that manager.
 */
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.searchbox.http.HttpManager;

import okhttp3.Callback;
import okhttp3.Request;

public interface ISwanGameHttpManager {

    void executeRequest(HttpManager manager, Request request, Callback callback);

    HttpManager getHttpManager();

}
