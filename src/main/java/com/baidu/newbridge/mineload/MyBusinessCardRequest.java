/*
 * Registers the card-info endpoint when the class is loaded, mapping the empty MyBusinessCardParam
 * to MyBusinessCardModel with Volley's HIGH priority. send runs it without an error toast.
 */
package com.baidu.newbridge.mineload;

import com.android.volley.Request;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

/**
 * 查询名片信息
 *
 */
public class MyBusinessCardRequest extends AppRequest {
    static {
        addProtocol("示例名片", MyBusinessCardParam.class,
                createUrlModel("/smartCardManagement/user/card/getCardInfo"),
                MyBusinessCardModel.class, Request.Priority.HIGH);
    }

    public void send(MyBusinessCardParam param, NetworkRequestCallBack<MyBusinessCardModel> callBack) {
        executeRequestNotToast(param, callBack);
    }
}
