/*
 * Handles the result of a contact duplicate check while editing a potential customer. It dismisses
 * the dialog, then saves the held preset and custom fields through the presenter when no matches
 * return. The presenter and both field sets must be assigned before the source calls back.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import com.baidu.newbridge.scrumdomain.client.customer.model.ContactCheckUtils;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialEditPresetFieldsModel;

import java.util.List;
import java.util.Map;

/**
 * 描述：编辑潜客 - 接口校验
 */
class PotentialEditCheckRepeatCallback implements CustomerCreateEditSource.CheckRepeatLoadCallback {

    // 填充预置字段
    PotentialEditPresetFieldsModel presetFields;
    // 填充自定义字段
    Map extFieldsMap;
    // 所属 presenter
    PotentialEditPresenter presenter;

    @Override
    public void onDataFinish(List<CustomerContactResultModel> list) {
        presenter.view.dismissDialog();
        if (list.isEmpty()) {
            presenter.savePresetFields(presetFields, extFieldsMap);
        } else {
            // Only a non-empty result reaches here; the text from ContactCheckUtils is given to
            // the view with the refilled fields.
            String repeatData = ContactCheckUtils.checkResult(list, 0);
            presenter.view.fillPresetFields(presetFields, extFieldsMap, repeatData);
        }
    }

    @Override
    public void onDataNotAvailable(String msg) {
        presenter.view.dismissDialog();
    }
}
