package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import com.baidu.newbridge.scrumdomain.client.customer.model.ContactCheckUtils;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.OfficialCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;

import java.util.List;

/**
 * Callback for the repeat-contact check that runs before an update.
 */
class OfficialEditEducationPresenter$1 implements CustomerCreateEditSource.CheckRepeatLoadCallback {
    OfficialCreateModel.BusinessModel val$businessModel;
    OfficialEditEducationPresenter val$presenter;

    @Override
    public void onDataFinish(List<CustomerContactResultModel> contactResultModels) {
        // The dialog is dismissed in both branches. submit opens its own dialog again.
        val$presenter.view.dismissDialog();
        // A non-empty result shows the check tips together with the model instead of submitting.
        // An empty list submits straight away.
        if (!contactResultModels.isEmpty()) {
            String checkTips = ContactCheckUtils.checkResult(contactResultModels, 1);
            val$presenter.view.showBusinessInfo(val$businessModel, checkTips);
        }
        else
            val$presenter.submit(val$businessModel);
    }

    @Override
    public void onDataNotAvailable(String error) {
        val$presenter.view.dismissDialog();
    }
}
