/*
 * Shows the bill detail for one account and month. The intent supplies a clue count, an amount, a
 * name, a ucid and a back date under the public key constants. init() fills a header view with the
 * name, count and amount and adds it as the list's header row. It then passes the date and ucid to
 * RebateBillDetailPresenterImpl and starts it at once. A scroll listener shows a separate sticky
 * header from the second list position on and hides it above that.
 */
package com.baidu.newbridge.mine.invalidclues;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.newbridge.view.pulltorefresh.PullToRefreshListView;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.mine.invalidclues.presenter.RebateBillDetailPresenterImpl;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.DecimalFormat;

/**
 * 返现明细
 */

public class RebateBillDetailActivity extends BaseFragActivity {

    /**
     * Intent-extra keys; a caller starting this screen must use these names. Missing extras fall
     * back to 0 or null in init().
     */
    public static String clueNumsKey = "rebateClueNums";
    public static String clueMoneyKey = "rebateClueMoney";
    public static String nameKey = "REBATE_NAME";
    public static String backDateKey = "backDate";
    public static String ucidKey = "REBATE_UCID";

    private String backDate;

    private BGATitleBar titleBar;

    private RebateBillDetailPresenterImpl presenter;

    private PullToRefreshListView listView;

    private TextView countText, moneyText, nameText;

    private LinearLayout stickyHeader;

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rebate_bill_detail;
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
        stickyHeader = (LinearLayout) findViewById(R.id.sticky_header);
        titleBar.r("账单明细");
        titleBar.getLeftCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A missing count or amount defaults to 0, which shows as 0条 and ¥0.00.
        int rebateClueNums = getIntent().getIntExtra(clueNumsKey, 0);
        double rebateClueMoney = getIntent().getDoubleExtra(clueMoneyKey, 0);
        String name = getIntent().getStringExtra(nameKey);
        String ucid = getIntent().getStringExtra(ucidKey);
        backDate = getIntent().getStringExtra(backDateKey);

        View headerView = View.inflate(context, R.layout.subview_bill_detail_header, null);
        countText = headerView.findViewById(R.id.item_count_text);
        moneyText = headerView.findViewById(R.id.item_money_text);
        nameText = headerView.findViewById(R.id.item_name);

        nameText.setText(name);
        countText.setText(rebateClueNums + "条");
        // Always two decimals: 12.5 shows as ¥12.50 and 3.456 as ¥3.46.
        DecimalFormat df = new DecimalFormat("0.00");
        moneyText.setText("¥" + df.format(rebateClueMoney));
        moneyText = (TextView) headerView.findViewById(R.id.item_money_text);

        listView = (PullToRefreshListView) findViewById(R.id.listview);

        ListView listView1 = this.listView.getRefreshableView();
        // The header becomes position 0 of the inner ListView, so it scrolls with the rows and is
        // counted in firstVisibleItem below.
        listView1.addHeaderView(headerView);
        listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滑动到第二条时吸顶
                if (firstVisibleItem >= 2) {
                    // firstVisibleItem counts the added header: at 0 or 1 the sticky copy stays
                    // hidden, and from 2 on it shows.
                    stickyHeader.setVisibility(View.VISIBLE);
                } else {
                    stickyHeader.setVisibility(View.GONE);
                }
            }
        });
        presenter = new RebateBillDetailPresenterImpl(context, backDate, ucid, mainView);
        presenter.start();
    }

    @Override
    protected void initEvent() {

    }


    @Override
    public Object getUiScreen() {
        return null;
    }
}
