// Plain stand-in for the mini-app engine's DefaultSwanRealNameVerifyImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import android.content.Context;
import com.baidu.swan.apps.adaptation.interfaces.ISwanRealNameVerify;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

public class DefaultSwanRealNameVerifyImpl implements ISwanRealNameVerify {
    public DefaultSwanRealNameVerifyImpl() {
    }

    public void checkRealNameVerified(Context context, TypedCallback<Boolean> typedCallback) {
    }

    public void getRealNameStatus(TypedCallback<Integer> typedCallback) {
    }

    public void getRealNameToken(TypedCallback<String> typedCallback) {
    }

    public void startRealNameVerify(Context context, TypedCallback<String> typedCallback) {
    }
}
