/*
 * Adapts the two-button tip listener to a real-number operation listener: confirm is forwarded
 * when a listener is set, and cancel does nothing.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerBaseContract;

class RealNumTipListener implements CustomerBaseFragment.TipHandleListener {

    CustomerBaseContract.RealNumOpertionListener realNumListener;

    @Override
    public void onCancel() {

    }

    @Override
    public void onYesClick() {
        if(realNumListener!=null){
            realNumListener.onYesClick();
        }

    }

}
