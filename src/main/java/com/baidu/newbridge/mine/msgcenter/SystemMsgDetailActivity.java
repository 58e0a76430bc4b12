/*
 * Shows one system message passed in the launching intent and wires a single action button to
 * where that message points. initContentViews reads the serialized model and finds the views.
 * loadData relies on both having run: it fills title, time and body, decides whether the button
 * shows and what it says, and attaches the click routing. A click goes to the hybrid page opener,
 * to an authorization-dependent H5 path, or to a plain web view, depending on the model's button
 * and link fields. finish reports RESULT_OK only when the page was launched from a push notice.
 */
package com.baidu.newbridge.mine.msgcenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.media.R;

import com.baidu.hybrid.Pages;
import com.baidu.newbridge.common.LoadingBaseActivity;
import com.baidu.newbridge.common.WebViewActivity;
import com.baidu.newbridge.logic.UnboxingLogic;
import com.baidu.newbridge.mine.msgcenter.model.SystemMsgModel;
import com.baidu.newbridge.mine.utils.OpenH5Utils;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.DateUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Date;

/**
 * 系统消息详情页
 */
public class SystemMsgDetailActivity extends LoadingBaseActivity {

    private TextView mTitle;
    private TextView mContent;
    private TextView mTime;
    private TextView actionButton;
    private SystemMsgModel msgModel;

    @Override
    public void initContentViews() {
        // May be null if the extra is absent; loadData checks for that and then leaves every view
        // as the layout defines it, with no click listener attached.
        msgModel = (SystemMsgModel) getIntent().getSerializableExtra("INTENT_MSG_MODEL");
        mTitle = findViewById(R.id.title);
        mContent = findViewById(com.baidu.hybrid.R.id.content);
        mTime = findViewById(R.id.time);
        actionButton = findViewById(2131298409);
    }

    @Override
    public int getContentLayoutId() {
        return 2131493003;
    }

    @Override
    public void loadData() {
        if (msgModel == null) {
            return;
        }
        // The duration event fires only for a button URL carrying this exact query fragment, a
        // stricter match than the one the click handler uses below.
        if (msgModel.button != null
                && msgModel.button.url != null
                && msgModel.button.url.contains("compid=fe-analyze&comppage=analysis&tabType=clueState")) {
            TrackUtil.trackDuration("app_10527", "pv", "weekly_report");
        }

        mTitle.setText(msgModel.title);
        // createTime is taken as epoch milliseconds. Text that fails to parse, including null,
        // leaves time at 0, so for example "pending" is shown verbatim while "1500" is formatted
        // as a date; a literal "0" is also shown raw.
        Long time = 0L;
        try {
            time = Long.parseLong(msgModel.createTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (time == 0) {
            mTime.setText(msgModel.createTime);
        } else {
            mTime.setText(DateUtil.dateToString(new Date(time), "yyyy-MM-dd HH:mm"));
        }

        mContent.setText(msgModel.content);

        // A bare link of type 2 gets a fixed label, and a server button shows only when the
        // clue-state switch is on. Otherwise the visibility set by the layout stays, though the
        // listener below is attached either way.
        if (msgModel.button == null && msgModel.linkType == 2 && !TextUtils.isEmpty(msgModel.linkUrl)) {
            actionButton.setText("查看");
            actionButton.setVisibility(View.VISIBLE);
        } else if (msgModel.button != null && OpenH5Utils.isClueStateEnabled()) {
            actionButton.setText(msgModel.button.text);
            actionButton.setVisibility(View.VISIBLE);
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Analysis-report URLs go through openUrl for the auth-dependent H5 build, other
                // button URLs open directly, and without a button URL the link fields feed
                // WebViewActivity.
                if (msgModel.button != null && msgModel.button.url != null) {
                    if (msgModel.button.url.contains("compid=fe-analyze&comppage=analysis")) {
                        openUrl(msgModel.button.url);
                    } else {
                        Pages.open(context, msgModel.button.url);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(SystemMsgDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("INTENT_URL", msgModel.linkUrl);
                    intent.putExtra("INTENT_TITLE", msgModel.linkTitle);
                    startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void openUrl(String url) {
        // When isCached(1) holds, the URL is built with a false flag at once; otherwise the auth
        // check supplies the flag and openUrlWithFlag opens the page from its callback.
        if (UnboxingLogic.getInstance().isCached(1)) {
            Pages.open(this, OpenH5Utils.buildH5Url(url, false));
        } else {
            OpenH5Utils.checkUsingAuth(st -> openUrlWithFlag(url, st));
        }
    }

    private void openUrlWithFlag(String url, boolean st) {
        Pages.open(SystemMsgDetailActivity.this, OpenH5Utils.buildH5Url(url, st));
    }

    @Override
    public void finish() {
        // The result is set before super.finish so it reaches the caller that opened this page
        // from a push.
        if (getIntent().getBooleanExtra("INTENT_NOTICE_PUSH", false)) {
            setResult(RESULT_OK, new Intent());
        }
        super.finish();
    }

}
