/*
 * Fetches the server configuration named "app_pop_window", which AppRequest registers as the
 * user-growth pop-up whitelist. It delivers that configuration to the callback as a
 * UserGrowthAuthConfigModel.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.entity.UserGrowthAuthConfigParam;
import com.baidu.newbridge.home.model.UserGrowthAuthConfigModel;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

public class UserGrowthAuthRequest extends AppRequest {
    static {
        addProtocol("用户增长实验弹窗白名单", UserGrowthAuthConfigParam.class,
                createUrlModel("/bizcrm/prism/getConfig"),
                UserGrowthAuthConfigModel.class);
    }

    public void getParticipateAuth(NetworkRequestCallBack callBack) {
        UserGrowthAuthConfigParam param = new UserGrowthAuthConfigParam();
        // The config name is fixed, so every call asks for the same entry.
        param.setConfigName("app_pop_window");
        executeRequest(param, callBack);
    }

}
