package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;

import java.util.LinkedHashMap;

/**
 * Dictionary callback that opens the dict picker on the presenter's view.
 */
class PotentialCreatePresenter$2 implements CustomerCreateEditSource.OnDictTypeDataCallback {
    PotentialCreatePresenter presenter;

    PotentialCreatePresenter$2(PotentialCreatePresenter potentialCreatePresenter) {
        this.presenter = potentialCreatePresenter;
    }

    @Override
    public void onDataFinish(LinkedHashMap<String, DictList.DictModel> categoryList) {
        // A null map shows no picker. Error messages are toasted unchanged.
        if (categoryList != null) {
            this.presenter.view.showDictPicker(categoryList);
        }
    }

    @Override
    public void onDataNotAvailable(String message) {
        this.presenter.view.showToast(message);
    }
}
