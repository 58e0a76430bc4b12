package com.baidu.newbridge.config.market;

import com.baidu.crm.marketdialog.OnMarketDialogShowListener;
import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;
import com.baidu.newbridge.activity.MainTabActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

class MarketDialogManger$3 extends OnMarketDialogShowListener {
    MarketDialogManger manager;

    @Override
    public void onDialogShown(MarketDialogConfigModel configModel) {
        // The show event is sent only for a nonzero id.
        if (configModel != null && configModel.getId() != 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("button_name", "弹窗展示" + configModel.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAPI.sharedInstance().track("app_popup", jsonObject);
        }
    }

    @Override
    public boolean canShow() {
        // only show while the first tab of the main page is selected
        if (manager.context instanceof MainTabActivity) {
            return ((MainTabActivity) manager.context).getCurrentIndex() == 0;
        }
        // Any context other than MainTabActivity defers to the base listener's rule.
        return super.canShow();
    }
}
