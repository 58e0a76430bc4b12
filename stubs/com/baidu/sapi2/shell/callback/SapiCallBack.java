// Stand-in for the account SDK's shell SapiCallBack: told of a sign-in's success, its failure with a code, or a system error.
package com.baidu.sapi2.shell.callback;

public interface SapiCallBack<R> {
    default void onSuccess(R response) {
    }

    default void onSystemError(int code) {
    }
}
