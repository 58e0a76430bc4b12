/*
 * Hosts the customer creation screen: init reads "CUSTOMER_TYPE" from the intent and adds the
 * potential-customer create fragment for 0 or the official one for 1 into the frame container.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseActivity;
import com.baidu.newbridge.utils.ActivityUtils;

public class CustomerCreateActivity extends CustomerBaseActivity {

    private Fragment contentFragment;

    @Override
    protected void init() {
        // A missing extra reads as 0, so the potential-customer form is the default.
        int customerType = getIntent().getIntExtra("CUSTOMER_TYPE", 0);
        if(customerType == 0){
            contentFragment = new PotentialCreateFragment();
        }else if(customerType == 1){
            contentFragment = new OfficialCreateFragment();
        }

        ActivityUtils.addFragment(getSupportFragmentManager(),
                contentFragment, R.id.frame_container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}
