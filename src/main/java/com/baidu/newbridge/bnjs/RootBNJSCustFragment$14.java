package com.baidu.newbridge.bnjs;

import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;

/**
 * Forwards the picked number with custId and type to showCustomerCall, with no permission step.
 */
class RootBNJSCustFragment$14 implements CustomerBaseFragment.OnPhoneNumClickListener {
    RootBNJSCustFragment fragment;
    int type;
    long custId;

    @Override
    public void onNumSelect(String numStr) {
        fragment.presenter.showCustomerCall(custId, numStr, type);
    }
}
