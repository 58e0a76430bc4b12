package com.baidu.newbridge.bnjs;

import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;

/**
 * Tracks the directly-dial event for type 0 (clue list) or 1 (customer list). Other types are not
 * tracked but still call.
 */
class RootBNJSCustFragment$12 implements CustomerBaseFragment.OnPhoneNumClickListener {
    RootBNJSCustFragment fragment;
    int type;
    String phone;

    @Override
    public void onNumSelect(String numStr) {
        if (type == 0) {
            TrackUtil.track("native_custom_2_4_ClueList", "prospect_alert_phone_directly");
        } else if (type == 1) {
            TrackUtil.track("native_custom_2_3_CustList", "cust_alert_phone_directly");
        }
        // Starts a private-number call from phone to the number picked in the list.
        fragment.presenter.startPrivateNumCall(phone, numStr, type);
    }
}
