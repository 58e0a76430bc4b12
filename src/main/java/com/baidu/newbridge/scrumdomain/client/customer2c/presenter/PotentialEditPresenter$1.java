package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import com.baidu.newbridge.scrumdomain.client.customer.model.ContactCheckUtils;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialEditPresetFieldsModel;

import java.util.List;
import java.util.Map;

/**
 * This is the result of the repeat-contact check. An empty result list means no conflict and the
 * form is submitted.
 */
class PotentialEditPresenter$1
    implements CustomerCreateEditSource.CheckRepeatLoadCallback
{
    PotentialEditPresetFieldsModel  val$presetFields;
    PotentialEditPresenter  val$presenter;
    Map  val$extFields;


    @Override
    public void onDataFinish(List<CustomerContactResultModel> res)
    {
        // The dialog is dismissed before either outcome so it never stays open.
        val$presenter.view.dismissDialog();
        if (res.isEmpty()) {
            val$presenter.submitForm(val$presetFields, val$extFields);
        } else {
            // On conflicts, the form is refilled with the same preset and custom fields, together
            // with the message from ContactCheckUtils.
            String msg = ContactCheckUtils.checkResult(res, 0);
            val$presenter.view.fillPresetFields(val$presetFields, val$extFields, msg);
        }
    }


    @Override
    public void onDataNotAvailable(String msg)
    {
        val$presenter.view.dismissDialog();
    }
}
