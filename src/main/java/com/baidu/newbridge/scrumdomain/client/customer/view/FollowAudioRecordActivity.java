/*
 * Hosts the screen for creating an audio follow-up record. init adds a new
 * FollowAudioRecordFragment into the frame_Content container, and the activity sets up no events,
 * header, content or footer of its own.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.ActivityUtils;

/**
 * 新建音频跟进记录页
 */

public class FollowAudioRecordActivity extends CustomerBaseActivity {
    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {
        FollowAudioRecordFragment followAudioRecordFragment = new FollowAudioRecordFragment();
        ActivityUtils.addFragment(getSupportFragmentManager(), followAudioRecordFragment,
                R.id.frame_Content);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_audio_record;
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
