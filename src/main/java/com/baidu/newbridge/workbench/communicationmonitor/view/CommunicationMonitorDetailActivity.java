/*
 * Hosts the communication-monitor detail fragment and gives it the first chance at back presses.
 * onCreate adds a new CommunicationMonitorDetailFragment into the layout's content container.
 * onBackPressed asks that fragment whether it handled the press and falls back to the default
 * behaviour only if it did not.
 */
package com.baidu.newbridge.workbench.communicationmonitor.view;

import android.os.Bundle;

import com.baidu.android.pushservice.R;
import com.baidu.newbridge.activity.BaseFragActivity;

public class CommunicationMonitorDetailActivity extends BaseFragActivity {
    /**
     * Set only in onCreate; while it is still null, onBackPressed returns without doing anything.
     */
    private CommunicationMonitorDetailFragment detailFragment;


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
    public int getLayoutId() {
        return R.layout.activity_communication_monitor_detail;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailFragment = new CommunicationMonitorDetailFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.activity_communication_monitor_detail_content, detailFragment).commit();

    }

    @Override
    public void onBackPressed() {
        if (detailFragment == null) {
            return;
        }
        if (!(detailFragment == null)
                && detailFragment instanceof CommunicationMonitorDetailFragment
                && !detailFragment.isHidden()) {
            // A true result means the fragment consumed the press, so super is not called and the
            // activity stays open.
            if (detailFragment.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

}
