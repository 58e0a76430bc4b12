package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import com.baidu.newbridge.scrumdomain.client.customer.model.ContactCheckUtils;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerSimpleContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialBasePresetFieldsModel;

import java.util.Map;

/**
 * Routes the repeat check by filter flag. With flag 0, it saves when there are no close-filter
 * hits and otherwise refills the form with a tip. With flag 1, it saves only for repeatFrom 0 and
 * otherwise shows the contact result. Any other flag only dismisses the dialog.
 */
class PotentialCreatePresenter$6 implements CustomerCreateEditSource.CheckSimpleRepeatLoadCallback {
    Map extFieldsMap;
    PotentialCreatePresenter presenter;
    PotentialBasePresetFieldsModel presetFields;

    @Override
    public void onCheckFinish(CustomerSimpleContactResultModel result) {
        presenter.view.dismissDialog();
        if (result.getFilterOpenFlag() == 0) {
            if (result.getCloseFilterHit().isEmpty()) {
                presenter.savePresetFields(presetFields, extFieldsMap);
            } else {
                String tip = ContactCheckUtils.checkResult(result.getCloseFilterHit(), 0);
                presenter.view.fillPresetFields(presetFields, extFieldsMap, tip);
            }
        } else if (result.getFilterOpenFlag() == 1) {
            String tip = ContactCheckUtils.checkSimpleResult(result.getOpenFilterHit().getContactWays(),
                    result.getOpenFilterHit().getRepeatFrom());
            if (result.getOpenFilterHit().getRepeatFrom() == 1) {
                presenter.view.showContactResult(result.getOpenFilterHit().getRepeatFrom(), result, tip);
            } else if (result.getOpenFilterHit().getRepeatFrom() == 0) {
                presenter.savePresetFields(presetFields, extFieldsMap);
            } else {
                presenter.view.showContactResult(result.getOpenFilterHit().getRepeatFrom(), result, tip);
            }
        }
    }

    @Override
    public void onDataNotAvailable(String msg) {
        presenter.view.dismissDialog();
    }
}
