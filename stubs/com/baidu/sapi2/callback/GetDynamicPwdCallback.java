// Stand-in for the account SDK's GetDynamicPwdCallback: told that a one-time sign-in code was sent, or why not.
package com.baidu.sapi2.callback;

public abstract class GetDynamicPwdCallback {
    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(Object result) {
    }

    public void onFailure(Object result) {
    }
}
