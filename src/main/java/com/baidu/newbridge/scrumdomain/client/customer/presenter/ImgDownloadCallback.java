/*
 * Forwards downloaded data to the presenter's view through showRecordData and ignores failures;
 * presenter must be non-null when onDataFinish runs.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailSource;

class ImgDownloadCallback implements CustomerDetailSource.ImgDownloadLoadCallback {
    CustomerDetailFollowRecordPresenter presenter;
    @Override
    public void onDataFinish(Object data) {
        presenter.view.showRecordData(data);
    }

    @Override
    public void onDataNotAvailable(String errorMsg) {

    }
}
