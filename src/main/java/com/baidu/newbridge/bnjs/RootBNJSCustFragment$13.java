package com.baidu.newbridge.bnjs;

import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.utils.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission result handler. On grant, it lets the user pick one of phones. The pick starts
 * showCustomerCall for custId. A denial does nothing.
 */
class RootBNJSCustFragment$13 implements PermissionListener {
    RootBNJSCustFragment fragment;
    int type;
    List phones;
    long custId;

    @Override
    public void onGranted() {
        fragment.showPhoneNumSelector(phones, new CustomerBaseFragment.OnPhoneNumClickListener() {
            @Override
            public void onNumSelect(String numStr) {
                fragment.presenter.showCustomerCall(custId, numStr, type);
            }
        });
    }

    @Override
    public void onDenied(ArrayList<String> arrayList) {

    }
}
