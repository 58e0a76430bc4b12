/*
 * Adapts a tip dialog's handler to a real-number operation listener: a yes click is forwarded only
 * when the listener field is set, and cancel does nothing.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerBaseContract;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;

class RealNumTipHandleListener implements CustomerBaseFragment.TipHandleListener {

    CustomerBaseContract.RealNumOpertionListener realNumListener;

    @Override
    public void onYesClick() {
        if (realNumListener != null) {
            realNumListener.onYesClick();
        }
    }

    @Override
    public void onCancel() {

    }
}
