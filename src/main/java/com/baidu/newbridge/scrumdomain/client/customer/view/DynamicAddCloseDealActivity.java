/*
 * Activity that shows the add-close-deal form by adding a new DynamicAddCloseDealFragment to the
 * layout_main container during init; its other screen hooks are empty and getUiScreen returns
 * null.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import androidx.fragment.app.Fragment;

import com.baidu.android.pushservice.R;
import com.baidu.newbridge.utils.ActivityUtils;

public class DynamicAddCloseDealActivity extends CustomerBaseActivity {

    private Fragment contentFragment;

    @Override
    protected void init() {
        contentFragment = new DynamicAddCloseDealFragment();
        ActivityUtils.addFragment(getSupportFragmentManager(), contentFragment, R.id.layout_main);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the layout_main container that init adds the fragment to.
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}
