/*
 * Hosts the customer-creation screen: init reads the CUSTOMER_TYPE extra and places a creation
 * fragment into customer_container of the shared customer layout. Value 0, which is also the
 * default when the extra is absent, picks PotentialCreateFragment, and 1 picks
 * OfficialCreateFragment. The other base-class hooks are empty, so the fragment supplies the whole
 * form.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseActivity;
import com.baidu.newbridge.utils.ActivityUtils;

/**
 * 客户新增
 */
public class CustomerCreateActivity extends CustomerBaseActivity {

    private Fragment fragment;

    @Override
    protected void init() {
        int mCustomerType = getIntent().getIntExtra("CUSTOMER_TYPE", 0);
        if (mCustomerType == 0) {
            fragment = new PotentialCreateFragment();
        } else if (mCustomerType == 1) {
            fragment = new OfficialCreateFragment();
        }
        ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.customer_container);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareContentView() {
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_detail;
    }
}
