/*
 * Receives an opportunity check result and passes a non-empty hint to the owning fragment;
 * failures change nothing.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.text.TextUtils;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.scrumdomain.client.customer.model.CheckOpportunityModel;

class CheckOpportunityCallback extends BaseRequester.RequestCallback<UniApiResultGateway<CheckOpportunityModel>> {

    CustomerBaseFragment fragment;

    @Override
    public void onFailed(String msg) {

    }

    @Override
    public void onSuccess(UniApiResultGateway<CheckOpportunityModel> response) {
        if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getHint())) {
            // fragment must be set before a reply arrives. The dialog shows only when the host is
            // a MainTabActivity at index 2; otherwise the hint is kept in fragment.hint.
            if (fragment.context instanceof MainTabActivity && ((MainTabActivity) fragment.context).getCurrentIndex() == 2) {
                fragment.showRemindDialog(response.getData().getHint());
            } else {
                fragment.hint = response.getData().getHint();
            }
        }
    }
}
