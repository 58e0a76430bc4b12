/*
 * Handles taps on the 2C lead detail rows. Phone taps open the fragment's number picker in mode 0
 * for customer type 0 and in mode 1 otherwise, and link taps open the URL in WebViewActivity
 * titled with the row's left text.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.content.Intent;

import com.baidu.newbridge.common.WebViewActivity;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormOnlyreadModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerDetailFormBaseFragment;

import java.util.List;

class CustomerPotentialRowClickListener implements CustomerDetailFormBaseFragment.OnRowClickListener {
    /**
     * Both fields are package-private and are set by the caller; the callbacks use them without
     * checks, so they must be assigned first.
     */
    CustomerPotentialInfoFragment customerFragment;
    CustomerDetailFormOnlyreadModel.RowModel rowModel;

    @Override
    public void onPhoneClick(List<String> phones) {
        if (customerFragment.isTypeZero) {
            customerFragment.selectPhoneNumForCall(phones, customerFragment.customerId, 0);
        } else {
            customerFragment.selectPhoneNumForCall(phones, customerFragment.customerId, 1);
        }
    }

    @Override
    public void onLinkClick(String temp) {
        Intent intent = new Intent(customerFragment.getActivity(), WebViewActivity.class);
        intent.putExtra("INTENT_TITLE", rowModel.getLeftText());
        intent.putExtra("INTENT_URL", temp);
        customerFragment.startActivity(intent);
    }
}
