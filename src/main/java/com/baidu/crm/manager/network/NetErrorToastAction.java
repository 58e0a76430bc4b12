package com.baidu.crm.manager.network;

import com.baidu.commonkit.util.ToastUtil;

/**
 * An error action that only tells the user its own message in a toast.
 */
public abstract class NetErrorToastAction extends BaseNetErrorAction {

    @Override
    public void doAction(int code, String errorMsg, ApiBaseRequest request) {
        ToastUtil.show(getErrorMsg());
    }
}
