/*
 * Interface with one method that takes a context, app id, page parameter, module, action and
 * params, plus a TypedCallback carrying an ErrCode.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;
import com.baidu.swan.apps.trace.ErrCode;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

public interface IInnerSkipDispatcher {
    void a(Context context, String appId, String pageParam, String module, String action, String params, TypedCallback<ErrCode> typedCallback);
}
