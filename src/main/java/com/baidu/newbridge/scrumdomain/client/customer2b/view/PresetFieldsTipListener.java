/*
 * Tip-dialog listener that, once the user confirms, passes preset fields and their values to the
 * fragment's presenter to save; cancelling does nothing.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialEditPresetFieldsModel;

import java.util.Map;

/**
 * 确认后提交预置字段
 */
class PresetFieldsTipListener implements CustomerBaseFragment.TipHandleListener{
    /**
     * No constructor sets these fields, so the caller must assign all three before onYesClick
     * runs.
     */
    Map presetValues;
    OfficialEditFragment fragment;
    OfficialEditPresetFieldsModel presetFields;

    @Override
    public void onYesClick() {
        fragment.presenter.savePresetFields(presetFields, presetValues);
    }

    @Override
    public void onCancel() {

    }
}
