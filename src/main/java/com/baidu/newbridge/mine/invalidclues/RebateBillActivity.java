/*
 * Shows one month's rebate bill, chosen by the yyyyMM string passed in the back_date intent extra.
 * init() looks up the views and builds a tappable hint line. It then shows the month and that
 * month's first and last day as MM-dd, passes the date to RebateBillPresenterImpl and starts the
 * presenter. hideQueryHint() and showQueryHint() are public so outside callers can toggle the
 * hint. Tapping the hint calls the static openRefundHelp(), which any caller can also use to open
 * a help page in the general web-view fragment.
 */
package com.baidu.newbridge.mine.invalidclues;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.mine.invalidclues.presenter.RebateBillPresenterImpl;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 返款账单
 */

public class RebateBillActivity extends BaseFragActivity {

    private BGATitleBar titleBar;

    private TextView monthText, startDateText, endDateText, queryHintView;

    private RebateBillPresenterImpl presenter;

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rebate_bill;
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    protected void init() {
        titleBar = (BGATitleBar) findViewById(R.id.titleBar);
        monthText = (TextView) findViewById(R.id.month_text);
        startDateText = (TextView) findViewById(R.id.start_date);
        endDateText = (TextView) findViewById(R.id.end_date);
        queryHintView = (TextView) findViewById(R.id.query_hint);
        initQueryHint();
        titleBar.r("返款账单");
        titleBar.getLeftCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        String backDate = getIntent().getStringExtra("back_date");
        // All three date calls read the same backDate with the yyyyMM pattern, so the month label
        // and the date range always describe one month.
        monthText.setText(DateUtil.getMonth(backDate, "yyyyMM") + "");
        startDateText.setText(DateUtil.firstDayOfMonth(backDate, "yyyyMM", "MM-dd"));
        endDateText.setText(DateUtil.lastDayOfMonth(backDate, "yyyyMM", "MM-dd"));
        // The presenter is created only after the header texts are set, and it is started at once
        // inside init().
        presenter = new RebateBillPresenterImpl(this, mainView, backDate);
        presenter.start();
    }

    /**
     * 返现提示语
     */
    private void initQueryHint() {
        try {
            SpannableString spannableString = new SpannableString("如何查询返款金额的付款记录/流水信息");
            // The span runs from character 0 to 18, which is the full length of the 18-character
            // hint, so the whole line is tappable.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openRefundHelp(RebateBillActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                // Keeps the theme's link color but removes the underline, so the hint reads as
                // colored text.
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, 0, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            queryHintView.setText(spannableString);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            queryHintView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询帮助页
     */
    public static void openRefundHelp(Context context) {
        // A null context returns quietly. Any exception from building or starting the intent is
        // printed and swallowed, so callers never see a failure.
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, FragmentShellActivity.class);
            intent.putExtra("target_fragment", BaseFragment.FragmentStytle.GENERAL_WEB_VIEW_PAGE);
            intent.putExtra("generalwebviewfragment_url", "https://docs.example/help/page");
            intent.putExtra("generalwebviewfragment_title", "赔付功能说明");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {

    }


    /**
     * 隐藏查询提示
     */
    public void hideQueryHint() {
        queryHintView.setVisibility(View.GONE);
    }

    /**
     * 显示查询提示
     */
    public void showQueryHint() {
        queryHintView.setVisibility(View.VISIBLE);
    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}
