/*
 * Hosts the customer-detail screen. init reads the customer type, id, permission flag and push
 * flag from the launching Intent and adds the matching detail fragment to customer_container. Type
 * 0, also the default, builds PotentialDetailFragment with the id and the permission flag, and
 * type 1 builds OfficialDetailFragment with only the id. A back press finishes the activity. When
 * it was opened from a push, finish also starts MainTabActivity.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseActivity;
import com.baidu.newbridge.utils.ActivityUtils;

/**
 * 客户详情
 */
public class CustomerDetailActivity extends CustomerBaseActivity {

    private Fragment fragment;
    private boolean isPush;

    @Override
    protected void init() {
        int mCustomerType = getIntent().getIntExtra("CUSTOMER_TYPE", 0);
        // -1 stands for an absent customerId and is passed to the fragment unchanged.
        long customerId = getIntent().getLongExtra("customerId", -1);
        boolean mHasPermission = getIntent().getBooleanExtra("CHECK_AUTH", false);
        isPush = getIntent().getBooleanExtra("isPush",false);
        if (mCustomerType == 0) {
            fragment = PotentialDetailFragment.newInstance(customerId, mHasPermission);
        } else if (mCustomerType == 1) {
            fragment = OfficialDetailFragment.newInstance(customerId);
        }
        ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.customer_container);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of a back press finishes the activity. Repeats (repeat count
        // above 0) and key-up events go straight to the default handling below.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0)) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // isPush was read in init, so a push launch opens the main tab screen at the moment this
        // activity closes.
        if (isPush){
            startActivity(new Intent(this, MainTabActivity.class));
        }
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
