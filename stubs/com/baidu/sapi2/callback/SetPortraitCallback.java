// Stand-in for the account SDK's SetPortraitCallback: told whether the account's portrait was set.
package com.baidu.sapi2.callback;

public abstract class SetPortraitCallback {
    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(Object result) {
    }

    public void onFailure(Object result) {
    }
}
