/*
 * Screen that only hosts an AddCloseDealFragment in R.id.layout_content. The header, content,
 * footer and event hooks are empty, and getUiScreen returns null, so all close-deal behaviour
 * lives in the fragment.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.ActivityUtils;

public class AddCloseDealActivity extends CustomerBaseActivity {

    private Fragment contentFragment;

    @Override
    protected void init() {
        contentFragment = new AddCloseDealFragment();
        ActivityUtils.addFragment(getSupportFragmentManager(), contentFragment, R.id.layout_content);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_customer_add_close_deal_activity;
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
}
