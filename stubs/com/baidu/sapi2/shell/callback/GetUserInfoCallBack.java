// Stand-in for the account SDK's GetUserInfoCallBack: told of the user info of the signed-in account, or that it could not be had.
package com.baidu.sapi2.shell.callback;

public abstract class GetUserInfoCallBack {
    public void onSuccess(Object userInfo) {
    }

    public void onFailure(int code) {
    }
}
