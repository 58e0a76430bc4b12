/*
 * On Yes, submits the stored preset fields and form values through the fragment's presenter, and
 * on cancel does nothing. All three fields must be set before onYesClick runs.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialEditPresetFieldsModel;

import java.util.Map;

class OfficialEditSubmitListener implements CustomerBaseFragment.TipHandleListener {
    OfficialEditPresetFieldsModel presetFields;
    Map formValues;
    OfficialEditFragment fragment;


    @Override
    public void onYesClick() {
        fragment.presenter.submitForm(presetFields, formValues);
    }

    @Override
    public void onCancel() {

    }
}
