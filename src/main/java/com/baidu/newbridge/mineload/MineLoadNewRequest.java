/*
 * Registers the newer query endpoint when the class is loaded, before any fetch can run, mapping
 * MineLoadParam to MineLoadModel. fetch reads the current login id at call time and runs the
 * request without a toast.
 */
package com.baidu.newbridge.mineload;

import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.AccountUtils;

public class MineLoadNewRequest extends AppRequest {

    static {
        addProtocol("客服回电", MineLoadParam.class,
                createNormalUrlModel("/webim/cce/client/queryCommunication.action"),
                MineLoadModel.class);
    }

    public void fetch(NetworkRequestCallBack<MineLoadModel> netWorkCallBack) {
        MineLoadParam param = new MineLoadParam();
        param.imLoginId = AccountUtils.getLoginId();
        executeRequestNotToast(param, netWorkCallBack);
    }

}
