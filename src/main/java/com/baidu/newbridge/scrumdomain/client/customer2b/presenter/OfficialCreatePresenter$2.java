package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import com.baidu.newbridge.scrumdomain.client.customer.model.ContactCheckUtils;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialBasePresetFieldsModel;

import java.util.List;
import java.util.Map;

/**
 * Handles the contact duplicate check. The list must not be null. An empty list saves right away;
 * otherwise the form is refilled with the check message.
 */
class OfficialCreatePresenter$2 implements CustomerCreateEditSource.CheckRepeatLoadCallback {
    OfficialCreatePresenter presenter;
    OfficialBasePresetFieldsModel presetFields;
    Map extFields;

    @Override
    public void onDataFinish(List<CustomerContactResultModel> checkRepeatList) {
        presenter.view.dismissDialog();
        if (checkRepeatList.isEmpty()) {
            //没有重复，直接上传
            presenter.savePresetFields(presetFields, extFields);
        } else {
            //有重复
            String msg = ContactCheckUtils.checkResult(checkRepeatList, 1);
            presenter.view.fillPresetFields(presetFields, extFields, msg);
        }
    }

    /**
     * On failure only the dialog is closed; nothing is saved.
     */
    @Override
    public void onDataNotAvailable(String msg) {
        presenter.view.dismissDialog();
    }
}
