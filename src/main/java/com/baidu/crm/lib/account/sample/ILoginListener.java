/*
 * Callbacks a host gives login fragments for switching UI, showing loading, finishing, the
 * channel, the API environment and errors.
 */
package com.baidu.crm.lib.account.sample;

import com.baidu.crm.lib.account.common.Constants;
import com.baidu.crm.lib.account.http.APIEnv;

public interface ILoginListener {

    /** 切换UI界面 */
    void switchUi(Constants.UIType uiType);

    /** 显示加载 */
    void showLoading();

    /** 隐藏加载 */
    void hideLoading();

    /** 结束 */
    void onFinish();

    String getChannel();

    APIEnv getApiEnv();

    void onError(String errorMsg, int errorCode);
}
