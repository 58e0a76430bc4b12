package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;
import com.baidu.swan.apps.trace.ErrCode;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

public interface IInnerSkipDispatcher {
    void a(Context context, String text, String text2, String text3, String text4, String text5, TypedCallback<ErrCode> typedCallback);
}
