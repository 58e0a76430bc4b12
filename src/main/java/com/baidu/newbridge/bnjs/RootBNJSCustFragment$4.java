package com.baidu.newbridge.bnjs;

import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerBaseContract;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;

/**
 * Passes the yes tap to the real-number listener when one is set. Cancel is deliberately ignored.
 */
class RootBNJSCustFragment$4 implements CustomerBaseFragment.TipHandleListener {
    CustomerBaseContract.RealNumOpertionListener listener;

    @Override
    public void onYesClick() {
        if (listener != null) {
            listener.onYesClick();
        }
    }

    @Override
    public void onCancel() {

    }
}
