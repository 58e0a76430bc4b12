/*
 * Registers the older query endpoint with the same label and types as MineLoadNewRequest, but
 * built with createUrlModel. fetch sends an empty MineLoadParam, so imLoginId stays null.
 */
package com.baidu.newbridge.mineload;

import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

/**
 * @Description: 获取咨询方式
 */
public class MineLoadRequest extends AppRequest {

    static {
        addProtocol("客服回电", MineLoadParam.class,
                createUrlModel("/homepage/communication/query/type"),
                MineLoadModel.class);
    }

    public void fetch(NetworkRequestCallBack<MineLoadModel> netWorkCallBack) {
        executeRequestNotToast(new MineLoadParam(), netWorkCallBack);
    }

}
