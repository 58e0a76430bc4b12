/*
 * Shows one notification message that arrives in the launching Intent as a serialized model.
 * loadData reads it and fills a fixed title, the content and a formatted time. If the model is
 * missing, it closes the screen at once. When the Intent is flagged as coming from a push, leaving
 * the screen also starts the main tab screen, but only if no live instance of it exists.
 */
package com.baidu.newbridge.mine.centernum;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.media.R;

import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.common.LoadingBaseActivity;
import com.baidu.newbridge.mine.centernum.model.CenterNumMsgModel;
import com.baidu.newbridge.utils.DateUtil;

public class CenterNumDetailActivity extends LoadingBaseActivity {

    private TextView mTitle, mContent, mTime;


    @Override
    public void initContentViews() {
        mTitle = findViewById(R.id.title);
        mContent = findViewById(com.baidu.hybrid.R.id.content);
        mTime = findViewById(R.id.time);
    }

    @Override
    public void loadData() {
        // The extra key must match the key the launcher used. A missing extra gives null, while an
        // extra of another serializable type fails the cast here.
        CenterNumMsgModel data = (CenterNumMsgModel) getIntent().getSerializableExtra("INTENT_CENTERNUM_DATA");
        if (data == null) {
            // With nothing to show the screen backs out at once, and this still runs the push
            // check in onBackPressed.
            onBackPressed();
            return;
        }
        showContentView();
        mTitle.setText("中间号通知");
        mContent.setText(data.getContent());
        // The stored time value is rendered with a 24-hour pattern that includes seconds.
        mTime.setText(DateUtil.longToStringTime(data.getTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this screen first, and the main screen may then be started from
        // this finishing activity's context.
        super.onBackPressed();
        Intent intent = getIntent();
        boolean isPush = false;
        if (intent != null) {
            isPush = intent.getBooleanExtra("INTENT_CENTERNUM_PUSH", false);
        }
        // A normal in-app visit just closes and returns to whatever is underneath.
        if (!isPush) {
            return;
        }
        // The lookup goes by simple class name among activities tracked by the base class. A
        // non-null result means the main screen is already in the back stack.
        Activity mainTabActivity = BaseFragActivity
                .getActivityByClassName(MainTabActivity.class.getSimpleName());
        if (mainTabActivity != null) {
            return;
        }
        Intent mainIntent = new Intent(this, MainTabActivity.class);
        startActivity(mainIntent);
    }

    @Override
    public int getContentLayoutId() {
        return 2131492921;
    }

}
