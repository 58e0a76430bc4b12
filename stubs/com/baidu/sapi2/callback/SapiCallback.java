// Stand-in for the account SDK's SapiCallback: told when a call starts, ends, and succeeds or fails with its result.
package com.baidu.sapi2.callback;

public interface SapiCallback<R> {
    default void onStart() {
    }

    default void onFinish() {
    }

    default void onSuccess(R result) {
    }

    default void onFailure(R result) {
    }
}
