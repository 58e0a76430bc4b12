/*
 * Hosts SelectChangeBelongerFragment in the fragment container of the layout from getLayoutId.
 * Every other hook here is empty, so all of the screen's behavior lives in that fragment.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.SelectChangeBelongerFragment;
import com.baidu.newbridge.utils.ActivityUtils;

public class SelectChangeBelongerActivity  extends CustomerBaseActivity {

    private Fragment changeBelongerFragment;

    @Override
    public void prepareHeaderView() {
    }

    @Override
    protected void init() {
        // A new fragment instance is created and added each time init runs.
        changeBelongerFragment = new SelectChangeBelongerFragment();
        ActivityUtils.addFragment(getSupportFragmentManager(), changeBelongerFragment, R.id.fragment_container);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_change_belonger_detail;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}
