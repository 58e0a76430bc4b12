/*
 * Shows one notice fetched by NoticeDetailPresent: its title, body, send time and attachment list.
 * initContentViews() creates the presenter with the id from the intent and finds the views.
 * loadData() starts the presenter only if an auth check passes. The activity implements
 * NoticeDetailView, whose showLoading, showError and showNoticeDetail methods render each state.
 * The first successful display reports how long it took since setup, and a "deleted" error opens a
 * blocking dialog that closes the screen.
 */
package com.baidu.newbridge.mine.notice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media.R;

import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.common.LoadingBaseActivity;
import com.baidu.newbridge.mine.notice.model.Accessory;
import com.baidu.newbridge.mine.notice.model.NoticeDetailModel;
import com.baidu.newbridge.mine.notice.present.NoticeDetailPresent;
import com.baidu.newbridge.mine.notice.present.NoticeDetailView;
import com.baidu.newbridge.mine.notice.view.AccessoryItem;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AcsDialogUtils;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailActivity extends LoadingBaseActivity implements NoticeDetailView {

    private TextView mTitle;
    private TextView mContent;
    private TextView mTime;
    private TextView accessoryLabel;
    private LinearLayout accessoryContainer;
    private NoticeDetailPresent present;
    /**
     * Start time for load tracking. It is reset to 0 after the first report, so later displays are
     * not tracked.
     */
    private long createTime;

    @Override
    public void initContentViews() {
        // A missing id defaults to 0 and is passed to the presenter as is.
        long noticeId = getIntent().getLongExtra("INTENT_NOTICE_ID", 0);
        present = new NoticeDetailPresent(this, noticeId);
        mTitle = findViewById(R.id.title);
        mContent = findViewById(com.baidu.hybrid.R.id.content);
        accessoryLabel = findViewById(2131299173);
        accessoryContainer = findViewById(2131297494);
        mTime = findViewById(R.id.time);
        createTime = System.currentTimeMillis();
    }

    @Override
    public void loadData() {
        // If the auth check fails, the presenter is never started from here and the screen loads
        // nothing.
        if(AcsDialogUtils.checkAdDetailAuth(this)){
            present.start();
        }
    }

    @Override
    public int getContentLayoutId() {
        return 2131492969;
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    @Override
    public void showError(String errorMsg) {
        // A deleted notice still gets the error view behind the dialog. The boolean returned is
        // ignored.
        handleDeletedNotice(errorMsg);
        showErrorView(errorMsg);
    }

    @Override
    public void showNoticeDetail(NoticeDetailModel model) {
        showContentView();
        mTitle.setText(model.getTitle());
        mContent.setText(model.getContent());
        mTime.setText(model.getSendTime());
        showAccessories(model);
        trackLoadTime();
    }

    private void trackLoadTime() {
        // Example: if setup happened at 10000 ms and display at 10450 ms, "450" is reported and
        // createTime is set to 0.
        if (createTime != 0L) {
            TrackUtil.trackDuration("native_custom_5_10_NoticeDetailActivity",
                    "affandroidload",
                    String.valueOf(System.currentTimeMillis() - createTime));
            createTime = 0L;
        }
    }

    private void showAccessories(NoticeDetailModel model) {
        // With no attachments, both the label and the container are removed from the layout.
        if (model.getAccessorys() == null || model.getAccessorys().size() == 0) {
            accessoryLabel.setVisibility(View.GONE);
            accessoryContainer.setVisibility(View.GONE);
            return;
        }
        // Image attachments are gathered first so that every item receives the same full images
        // list along with its own attachment.
        List<Accessory> images = new ArrayList<>();
        for (Accessory d : model.getAccessorys()) {
            if (d.isImage()) {
                images.add(d);
            }
        }
        // Every attachment, image or not, gets a row, in model order.
        for (Accessory d : model.getAccessorys()) {
            AccessoryItem item = new AccessoryItem(this, d, images);
            accessoryContainer.addView(item.createView(this));
        }
    }

    private boolean handleDeletedNotice(String errorMsg) {
        // Only an exact match of this message counts as deleted. Any other error just shows the
        // error view.
        if ("该公告已删除".equals(errorMsg)) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
            builder.setTitle("提示").setMessage("该公告已删除")
                    .setCancelable(false);
            builder.create().show();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = getIntent();
        // Applies only when the screen was opened with INTENT_NOTICE_PUSH set to true. A missing
        // intent or extra counts as false.
        boolean isPush = intent != null && intent.getBooleanExtra("INTENT_NOTICE_PUSH", false);
        if (isPush) {
            //验证首页是否存在，如果不存在，则跳转到首页
            Activity activity = BaseFragActivity.getActivityByClassName(MainTabActivity.class.getSimpleName());
            // A new main tab screen starts only when no running MainTabActivity is found by its
            // simple class name, so going back from a push opens the main tab screen.
            if (activity == null) {
                Intent i = new Intent(NoticeDetailActivity.this, MainTabActivity.class);
                startActivity(i);
            }
        }
    }
}
