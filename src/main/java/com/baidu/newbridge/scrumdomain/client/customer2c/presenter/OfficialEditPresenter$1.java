package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;

import java.util.LinkedHashMap;

/**
 * Dictionary callback for the presenter. A null map opens no picker, and a failure shows the
 * message as a toast.
 */
class OfficialEditPresenter$1 implements CustomerCreateEditSource.OnDictTypeDataCallback {

    OfficialEditPresenter presenter;

    @Override
    public void onDataFinish(LinkedHashMap<String, DictList.DictModel> map) {
        if (map != null) {
            presenter.view.showDictPicker(map);
        }
    }

    @Override
    public void onDataNotAvailable(String s) {
        presenter.view.showToast(s);
    }
}
