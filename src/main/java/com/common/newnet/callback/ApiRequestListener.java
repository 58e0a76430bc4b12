/*
 * Declares the callback pair for a request: an int type with a data string on success, or an
 * ApiException.
 */
package com.common.newnet.callback;

import com.common.newnet.ex.ApiException;

/**
 * 接口请求回调
 */

public interface ApiRequestListener {

    void onSuccess(int type, String data);

    void onError(ApiException exception);

}
