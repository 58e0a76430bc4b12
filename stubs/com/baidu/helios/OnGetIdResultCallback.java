// Stand-in for the device-id SDK's OnGetIdResultCallback: the answer to an id request.
package com.baidu.helios;

public interface OnGetIdResultCallback<T> {
    void onGetResult(T id, boolean limited);
}
