/*
 * Permission callback that saves the phone into the fixed-name contact before showing the bind
 * result when granted; when denied, it shows the result without saving.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

class CustomerBindPermissionCallBack implements CustomerBasePresenter.PermissionCallBack {
    String phone;
    int type;
    long custId;
    CustomerBasePresenter presenter;

    @Override
    public void onPermissionGranted() {
        presenter.saveContactPhone(phone);
        presenter.view.showBindResult(phone, custId, type);
    }

    @Override
    public void onPermissionDenied() {
        presenter.view.showBindResult(phone, custId, type);
    }
}
