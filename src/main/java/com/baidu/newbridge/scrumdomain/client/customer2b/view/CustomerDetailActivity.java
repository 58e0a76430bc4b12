/*
 * Hosts the customer detail screen. init picks the detail fragment from "CUSTOMER_TYPE" and passes
 * the customer id, plus the auth-check flag for potential customers only. When the screen was
 * opened with "isPush" set, finishing it also starts the main tab activity.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseActivity;
import com.baidu.newbridge.utils.ActivityUtils;

public class CustomerDetailActivity extends CustomerBaseActivity {

    private Fragment contentFragment;
    /**
     * Taken from the "isPush" extra in init and read in finish.
     */
    private boolean isPush;

    @Override
    protected void init() {
        int customerType = getIntent().getIntExtra("CUSTOMER_TYPE", 0);
        // A missing id reads as -1 and is passed on to the fragment unchanged.
        long customerId = getIntent().getLongExtra("customerId", -1);
        boolean isCheckWjAuth = getIntent().getBooleanExtra("CHECK_AUTH", false);
        isPush = getIntent().getBooleanExtra("isPush", false);
        if (customerType == 0) {
            contentFragment = PotentialDetailFragment.newInstance(customerId, isCheckWjAuth);
        } else if (customerType == 1) {
            contentFragment = OfficialDetailFragment.newInstance(customerId);
        }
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

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first down event of a back press calls finish, so key repeats and the up
            // event do not trigger it again; the event still goes on to super afterwards.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
                finish();
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish call, whether from the back key or elsewhere, opens the main tab activity
        // when the screen came from a push.
        if (isPush) {
            Intent intent = new Intent(CustomerDetailActivity.this, MainTabActivity.class);
            startActivity(intent);
        }
    }
}
