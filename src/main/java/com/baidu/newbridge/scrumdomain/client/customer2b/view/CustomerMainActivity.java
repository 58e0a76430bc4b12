/*
 * Hosts the customer main screen: init adds a new CustomerMainFragment to the frame container, the
 * other hooks do nothing, and getUiScreen returns null.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseActivity;
import com.baidu.newbridge.utils.ActivityUtils;

public class CustomerMainActivity extends CustomerBaseActivity {

    private Fragment contentFragment;

    @Override
    protected void init() {
        contentFragment = new CustomerMainFragment();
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
