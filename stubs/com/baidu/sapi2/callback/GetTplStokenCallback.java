// Stand-in for the account SDK's GetTplStokenCallback: told of the stokens fetched for a list of products, or the failure.
package com.baidu.sapi2.callback;

public abstract class GetTplStokenCallback {
    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(Object result) {
    }

    public void onFailure(Object result) {
    }
}
