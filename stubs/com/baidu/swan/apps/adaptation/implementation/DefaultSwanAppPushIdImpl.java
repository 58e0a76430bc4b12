// Plain stand-in for the mini-app engine's DefaultSwanAppPushIdImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPushId;
import com.baidu.swan.apps.api.module.subscription.SubscribeHelper;
import com.baidu.swan.apps.form.SwanAppFormIdCallback;
import com.baidu.swan.apps.pay.callback.SwanAppPayIdCallback;
import java.util.List;
import java.util.Set;

public class DefaultSwanAppPushIdImpl implements ISwanAppPushId {
    public DefaultSwanAppPushIdImpl() {
    }

    public String getPushId() {
        return null;
    }

    public void requestFormId(String text, SwanAppFormIdCallback swanAppFormIdCallback) {
    }

    public void requestFormIdWithParams(String text, List<String> list, String text2, boolean flag, SwanAppFormIdCallback swanAppFormIdCallback) {
    }

    public void requestPayId(String text, SwanAppPayIdCallback swanAppPayIdCallback) {
    }

    public void requestSubscribeTemplates(String text, Set<String> set, SubscribeHelper.GetMsgTplCallback getMsgTplCallback) {
    }
}
