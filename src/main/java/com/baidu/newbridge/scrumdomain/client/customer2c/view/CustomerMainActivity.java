/*
 * Hosts the main customer screen by placing a CustomerMainFragment into customer_container of the
 * shared customer layout during init. It reads no Intent extras. Its other base-class hooks are
 * empty, so the fragment provides all the content.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseActivity;
import com.baidu.newbridge.utils.ActivityUtils;

/**
 * 客户
 */
public class CustomerMainActivity extends CustomerBaseActivity {

    private Fragment fragment;

    @Override
    protected void init() {
        fragment = new CustomerMainFragment();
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
