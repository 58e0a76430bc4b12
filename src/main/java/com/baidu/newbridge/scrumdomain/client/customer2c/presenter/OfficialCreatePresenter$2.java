package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;

import java.util.LinkedHashMap;

/**
 * Dictionary callback. A null map is ignored. On failure, the message goes to a toast.
 */
class OfficialCreatePresenter$2 implements CustomerCreateEditSource.OnDictTypeDataCallback {
    OfficialCreatePresenter presenter;

    OfficialCreatePresenter$2(OfficialCreatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDataFinish(LinkedHashMap<String, DictList.DictModel> dictMap) {
        if (dictMap != null) {
            presenter.view.showDictPicker(dictMap);
        }

    }

    @Override
    public void onDataNotAvailable(String msg) {
        presenter.view.showToast(msg);
    }
}
