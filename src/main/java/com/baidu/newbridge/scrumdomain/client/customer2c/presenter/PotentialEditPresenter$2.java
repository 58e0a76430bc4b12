package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;

import java.util.LinkedHashMap;

class PotentialEditPresenter$2
    implements CustomerCreateEditSource.OnDictTypeDataCallback
{
    PotentialEditPresenter  val$presenter;


    @Override
    public void onDataFinish(LinkedHashMap<String, DictList.DictModel> dictModelLinkedHashMap)
    {
        // A null map is ignored silently and no picker opens.
        if (dictModelLinkedHashMap != null) {
            val$presenter.view.showDictPicker(dictModelLinkedHashMap);
        }
    }


    @Override
    public void onDataNotAvailable(String msg)
    {
        // On failure, the message from the source is shown as a toast.
        val$presenter.view.showToast(msg);
    }
}
