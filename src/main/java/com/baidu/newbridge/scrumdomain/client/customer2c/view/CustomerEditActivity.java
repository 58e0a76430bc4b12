/*
 * Hosts the customer-editing screen: init reads the CUSTOMER_TYPE extra and places an edit
 * fragment into customer_container of the shared customer layout. Value 0, also the default when
 * the extra is missing, picks PotentialEditFragment, and 1 picks OfficialEditFragment. The
 * remaining base-class hooks are empty, so the fragment provides all the content.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseActivity;
import com.baidu.newbridge.utils.ActivityUtils;

/**
 * 客户编辑
 */
public class CustomerEditActivity extends CustomerBaseActivity {

    private Fragment fragment;

    @Override
    protected void init() {
        int mCustomerType = getIntent().getIntExtra("CUSTOMER_TYPE", 0);
        if (mCustomerType == 0) {
            fragment = new PotentialEditFragment();
        } else if (mCustomerType == 1) {
            fragment = new OfficialEditFragment();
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
