/*
 * Shows a message's title, content and time from the MessageDetailData passed as INTENT_PUSH_DATA,
 * and closes when none is present. When opened from a push (INTENT_FROM_PUSH), leaving the page
 * starts MainTabActivity if no instance of it is found, so backing out lands on the main tab.
 */
package com.baidu.newbridge.baidupush;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.baidupush.model.MessageDetailData;
import com.baidu.newbridge.common.LoadingBaseActivity;

public class DetailPageActivity extends LoadingBaseActivity {

    private TextView mTitle;
    private TextView mContent;
    private TextView mTime;
    @Override
    public void initContentViews() {
        mTitle = (TextView) findViewById(R.id.title);
        mContent = (TextView) findViewById(R.id.content);
        mTime = (TextView) findViewById(R.id.time);
    }

    @Override
    public void loadData() {
        MessageDetailData data = (MessageDetailData) getIntent().getSerializableExtra("INTENT_PUSH_DATA");
        if (data == null) {
            // Missing data goes through onBackPressed, so a push-launched page still falls back to
            // the main tab.
            this.onBackPressed();
            return;
        }
        showContentView();
        mTitle.setText(data.getTitle());
        mContent.setText(data.getContent());
        mTime.setText(data.getTime());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = getIntent();
        // A missing intent or extra counts as not from a push, so back behaves normally.
        boolean fromPush = intent != null && intent.getBooleanExtra("INTENT_FROM_PUSH",false);
        if (!fromPush) return;
        // Looks up by simple class name; an existing MainTabActivity is reused by the normal back
        // step and only its absence starts a new one.
        Activity oldPage = BaseFragActivity.getActivityByClassName(MainTabActivity.class.getSimpleName());
        if (oldPage == null) {
            Intent mainHomeIntent = new Intent(this, MainTabActivity.class);
            startActivity(mainHomeIntent);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_info_center_msg_detail;
    }
}
