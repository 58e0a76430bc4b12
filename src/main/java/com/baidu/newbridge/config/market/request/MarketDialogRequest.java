package com.baidu.newbridge.config.market.request;

import com.baidu.newbridge.config.market.model.MarketDialogListModel;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

public class MarketDialogRequest extends AppRequest {

    static {
        // Runs once when the class loads. It maps MarketDialogParam to MarketDialogListModel for
        // this path.
        addProtocol("运营弹窗", MarketDialogParam.class, createUrlModel("/public/getAppPopSetting"), MarketDialogListModel.class);
    }

    /**
     * Asks for the popups of this device and app version; a failure shows the user nothing.
     */
    public void requestDialogConfig(NetworkRequestCallBack<MarketDialogListModel> callBack) {
        executeRequestNotToast(new MarketDialogParam(), callBack);
    }

}
