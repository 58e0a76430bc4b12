/*
 * Registers the seven-day popup hide endpoint and sends, for a given popup content id, a request
 * whose rcvEnd is set to 1.
 */
package com.baidu.newbridge.config.market.request;

import com.baidu.newbridge.config.market.model.MarketDialogTipsModel;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

public class MarketDialogTipsRequest extends AppRequest {
    static {
        addProtocol("7天内不再展示弹窗", MarketDialogTipsParam.class, createUrlModel("/public/content/save7DaysDialogStatus"), MarketDialogTipsModel.class);
    }

    public void saveSevenDayDialogStatus(int id, NetworkRequestCallBack<MarketDialogTipsModel> callBack) {
        // A fresh param is built on each call, so nothing carries over between calls.
        MarketDialogTipsParam param = new MarketDialogTipsParam();
        param.reqParam = new MarketDialogTipsParam.ReqParam();
        param.reqParam.contentId = id;
        // Always 1, the value the param's own comment marks as do-not-show-again; this method
        // never sends any other.
        param.reqParam.rcvEnd = 1;
        executeRequest(param, false, callBack);
    }

}
