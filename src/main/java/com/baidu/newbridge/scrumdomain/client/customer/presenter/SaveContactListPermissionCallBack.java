/*
 * Permission callback that writes the phone list into the fixed-name contact when granted; a
 * denial does nothing at all.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import java.util.List;

class SaveContactListPermissionCallBack implements CustomerBasePresenter.PermissionCallBack {
    List contactList;
    CustomerBasePresenter presenter;

    @Override
    public void onPermissionGranted() {
        presenter.saveContactList(contactList);
    }

    @Override
    public void onPermissionDenied() {

    }
}
