package com.baidu.newbridge.config.market;

import com.baidu.crm.marketdialog.OnMarketDialogClickListener;
import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;
import com.baidu.newbridge.config.market.request.MarketDialogTipsRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

class MarketDialogManger$2 implements OnMarketDialogClickListener {
    MarketDialogManger manager;

    @Override
    public boolean shouldInterceptClick(MarketDialogConfigModel configModel) {
        if (configModel == null) {
            return false;
        }
        // Id 0 sends no click event, but the jump is still checked.
        if (configModel.getId() != 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("button_name", "弹窗点击" + configModel.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAPI.sharedInstance().track("app_popup", jsonObject);
        }
        return manager.checkOpenConfig(configModel.getB2bPopupShowJumpUrlOpenType(),
                configModel.getB2bPopupShowJumpUrl());
    }

    @Override
    public void onDialogClick(MarketDialogConfigModel configModel, boolean check) {
        // A null config or id 0 skips both the seven-day save and the close event.
        if (configModel == null || configModel.getId() == 0) {
            return;
        }
        // check true records the seven-day status for this id. The null argument means no result
        // callback.
        if (check) {
            new MarketDialogTipsRequest().saveSevenDayDialogStatus(configModel.getId(), null);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("button_name", "弹窗关闭" + configModel.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_popup", jsonObject);
    }
}
