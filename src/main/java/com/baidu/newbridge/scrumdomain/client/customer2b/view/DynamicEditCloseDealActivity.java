/*
 * Hosts a single DynamicEditCloseDealFragment inside its layout and adds it during init. The
 * activity supplies only the layout id, and every other hook is left empty.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseActivity;
import com.baidu.newbridge.utils.ActivityUtils;

/**
 * 成单记录编辑页
 */

public class DynamicEditCloseDealActivity extends CustomerBaseActivity {

    private Fragment fragment;



    @Override
    protected void init() {
        // The fragment goes into R.id.fragment_container, which the layout from getLayoutId must
        // contain.
        fragment = new DynamicEditCloseDealFragment();
        ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.fragment_container);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_edit_deal;
    }

    @Override
    public Object getUiScreen() {
        return null;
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
}
