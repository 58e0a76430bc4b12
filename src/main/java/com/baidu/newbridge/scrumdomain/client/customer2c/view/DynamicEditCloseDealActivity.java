/*
 * Hosts a DynamicEditCloseDealFragment in the activity_layout container, adding it from init; the
 * header, footer, content and event hooks are left empty.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseActivity;
import com.baidu.newbridge.utils.ActivityUtils;

public class DynamicEditCloseDealActivity extends CustomerBaseActivity {
    private Fragment fragment;

    @Override
    protected void init() {
        // A new fragment, with no arguments of its own, is created and added each time init runs.
        fragment = new DynamicEditCloseDealFragment();
        ActivityUtils.addFragment(getSupportFragmentManager(),fragment,R.id.activity_layout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_detail_close_deal_pure;
    }

    @Override
    public Object getUiScreen() {
        return null;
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

}
