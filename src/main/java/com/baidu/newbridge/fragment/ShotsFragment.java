/*
 * Shows a site's statistics: four visitor counts at the top and two pie charts below, one for top
 * keywords and one for top areas. Loading waits for three flags. setUserVisibleHint and
 * prepareHeaderView each set one flag and call refreshIfReady, so whichever runs last starts the
 * load. requestStatics sends two requests built from the same statsEntity; their callbacks fill
 * the counts through showStatsCounts and the charts through showRankCharts. The charts are built
 * after a delay by setupPieChart and fillPieData. Configuration objects arriving on EventBus,
 * registered in prepareContentView and unregistered in onDestroy, re-lay out the legends and the
 * header for the new orientation.
 */
package com.baidu.newbridge.fragment;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.entity.AreaDetailEntity;
import com.baidu.newbridge.entity.GetStaticsDataEntity;
import com.baidu.newbridge.entity.KeyWordEntity;
import com.baidu.newbridge.entity.SiteEntity;
import com.baidu.newbridge.listener.ScrollViewListener;
import com.baidu.newbridge.requests.GetStaticsDataRequest;
import com.baidu.newbridge.requests.GetStaticsDataRequest.GetStaticsDataRespose;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.Tools;
import com.baidu.newbridge.view.component.ObservableScrollView;
import com.baidu.newbridge.view.shapechar.charts.PieChart;
import com.baidu.newbridge.view.shapechar.data.Entry;
import com.baidu.newbridge.view.shapechar.data.PieData;
import com.baidu.newbridge.view.shapechar.data.PieDataSet;
import com.baidu.newbridge.view.shapechar.interfaces.OnChartValueSelectedListener;
import com.baidu.newbridge.view.shapechar.utils.Legend;
import com.baidu.newbridge.view.shapechar.utils.Legend.LegendForm;
import com.baidu.newbridge.view.shapechar.utils.Legend.LegendPosition;
import com.common.volley.http.BaseResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Implements ScrollViewListener so the ObservableScrollView found in prepareContentView reports
 * its offsets to onScrollChanged.
 */
public class ShotsFragment extends BaseFragment implements ScrollViewListener
{
    private TextView pvCountView;
    
    private TextView uvCountView;
    
    private TextView chatCountView;
    
    private TextView bookCountView;
    
    private LinearLayout loadingView;
    
    /**
     * Last vertical offset passed to onScrollChanged, exposed through getScrollY.
     */
    private int scrollY;
    
    private LinearLayout chartContainer;
    
    private LinearLayout statsLayout;
    
    /**
     * Set by prepareHeaderView; one of the three conditions in requestIfNeeded.
     */
    protected boolean headerReady = false;
    
    /**
     * Mirrors the latest setUserVisibleHint value; one of the three conditions in requestIfNeeded.
     */
    protected boolean visibleToUser = false;
    
    /**
     * Set once a load has started, so later plain refreshes do nothing unless a reload is forced.
     */
    protected boolean dataRequested = false;
    
    /**
     * Request parameters shared by both report requests; it stays null after the no-argument
     * constructor until requestStatics rebuilds it from the arguments.
     */
    GetStaticsDataEntity statsEntity;
    
    public int getScrollY()
    {
        return scrollY;
    }
    
    public ShotsFragment()
    {
    }
    
    /**
     * This constructor fills statsEntity and keeps its values in the arguments. The no-argument
     * constructor, which the system uses to make the fragment anew from saved state, leaves it
     * null, and requestStatics fills it from those arguments.
     */
    public ShotsFragment(int reportType, SiteEntity entity)
    {
        // A retained instance keeps this object, and with it statsEntity and the flags, across
        // activity recreation.
        setRetainInstance(true);
        // The keys written here must match the ones requestStatics reads back.
        Bundle args = new Bundle();
        args.putInt("reportType", reportType);
        args.putLong("siteId", entity.siteId);
        setArguments(args);
        statsEntity = new GetStaticsDataEntity();
        statsEntity.siteId = entity.siteId;
        statsEntity.reportType = reportType;
    }
    
    /**
     * Each visibility change may start the first load, because refreshIfReady re-checks all three
     * conditions.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        refreshIfReady();
    }
    
    public void refreshIfReady()
    {
        requestIfNeeded(false);
    }
    
    /**
     * Starts a load only when the fragment is visible and the header is ready; reload true ignores
     * dataRequested. For example, with both conditions true and dataRequested false, a request
     * starts and the flag becomes true, so a later call with false does nothing while a call with
     * true requests again.
     */
    public void requestIfNeeded(boolean reload)
    {
        if (visibleToUser && headerReady && (!dataRequested || reload))
        {
            requestStatics();
            // The flag is set once the requests are started, not when they succeed, so a failed
            // load is not repeated by a plain refresh.
            dataRequested = true;
        }
    }
    
    public void requestStatics()
    {
        // Rebuilds the parameters when the fragment was created through the no-argument
        // constructor.
        if (statsEntity == null && getArguments() != null)
        {
            statsEntity = new GetStaticsDataEntity();
            statsEntity.siteId = getArguments().getLong("siteId");
            statsEntity.reportType = getArguments().getInt("reportType");
        }
        GetStaticsDataRequest getStaticsDataRequest =
            new GetStaticsDataRequest(statsEntity);
        // The two requests use the same statsEntity and differ only in their tag; each callback
        // goes to its own handler.
        getStaticsDataRequest.setTag("mobileCount/getReport");
        getStaticsDataRequest.startRequest(response -> {
            onStatsResponse(response);
        });

        GetStaticsDataRequest getRankDataRequest = new GetStaticsDataRequest(statsEntity);
        getRankDataRequest.setTag("mobileRank/getReport");
        getRankDataRequest.startRequest(response -> {
            onRankResponse(response);
        });
    }

    /**
     * Status 101 on a failed rank response asks MainTabActivity's statistics fragment to show its
     * account error, and the charts are left as they are. Any other failure draws the placeholder
     * charts. A successful response draws charts only when its status is 0; other statuses change
     * nothing. Assumes context is a MainTabActivity.
     */
    private void onRankResponse(BaseResponse response) {
        if (response == null || !response.isSuccess())
        {
            if (response instanceof GetStaticsDataRespose
                && ((GetStaticsDataRespose)response).status == 101)
            {
                MainTabActivity mainTab = (MainTabActivity)context;
                if (mainTab.getStatisticsFragment() != null) {
                    mainTab.getStatisticsFragment().showAccountError();
                }
            }
            else
            {
                showRankCharts(null);
            }
            return;
        }
        GetStaticsDataRespose getBalanceDataRespose =
                (GetStaticsDataRespose)response;
        if (getBalanceDataRespose.status == 0)
        {
            showRankCharts(getBalanceDataRespose);
        }
    }

    /**
     * Same branching as onRankResponse, for the counts: status 101 raises the account error, any
     * other failure shows dashes, and success with status 0 fills the numbers.
     */
    private void onStatsResponse(BaseResponse response) {
        if (response == null || !response.isSuccess())
        {
            if (response instanceof GetStaticsDataRespose
                    && ((GetStaticsDataRespose)response).status == 101)
            {
                MainTabActivity mainTab = (MainTabActivity)context;
                if (mainTab.getStatisticsFragment() != null) {
                    mainTab.getStatisticsFragment().showAccountError();
                }
            }
            else
            {
                showStatsCounts(null);
            }
            return;
        }
        GetStaticsDataRespose getBalanceDataRespose =
                (GetStaticsDataRespose)response;
        if (getBalanceDataRespose.status == 0)
        {
            showStatsCounts(getBalanceDataRespose);
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.frag_shots;
    }
    
    @Override
    public void prepareHeaderView()
    {
        headerReady = true;
        refreshIfReady();
    }
    
    @Override
    public void prepareContentView()
    {
        EventBus.getDefault().register(this);
        // chartContainer receives statsLayout first; the chart boxes are appended after it later.
        chartContainer = (LinearLayout)mLayoutMain.findViewById(R.id.charts);
        ObservableScrollView scrollview =
            (ObservableScrollView)mLayoutMain.findViewById(R.id.scroll);
        scrollview.setScrollViewListener(this);
        loadingView = (LinearLayout)mLayoutMain.findViewById(R.id.ll_loading);
        statsLayout =
            (LinearLayout)context.getLayoutInflater().inflate(
                R.layout.layout_stats,
                null);
        chartContainer.addView(statsLayout);
        pvCountView = (TextView)statsLayout.findViewById(R.id.tv_pv_count);
        uvCountView = (TextView)statsLayout.findViewById(R.id.tv_uv_count);
        chatCountView = (TextView)statsLayout.findViewById(R.id.tv_chat_count);
        bookCountView = (TextView)statsLayout.findViewById(R.id.tv_book_count);
        // Sizes the header for the current orientation at start; later changes come through
        // onEventMainThread.
        boolean isHorizontal = AppUtils.isLandscape(context);
        updateHeaderLayout(isHorizontal);
    }
    
    /**
     * Formats each of the four counts by the same rule. An empty string leaves the view unchanged.
     * "0" shows as "0". A value above 1000000000 shows a fixed label, and any other value shows
     * the raw string. For example, "1500000000" gets the label and "999" shows as "999". Each
     * non-empty count is expected to be a decimal integer string that fits in a long.
     */
    protected void showStatsCounts(GetStaticsDataRespose response)
    {
        // The loading view is hidden whether or not data arrived.
        loadingView.setVisibility(View.GONE);
        // A missing response or missing data shows a dash in all four views.
        if (response == null || response.data == null)
        {
            pvCountView.setText("-");
            uvCountView.setText("-");
            chatCountView.setText("-");
            bookCountView.setText("-");
            return;
        }
        if (!"".equals(response.data.pvCount))
        {
            if ("0".equals(response.data.pvCount))
            {
                pvCountView.setText("0");
            }
            else
            {
                // The test is strictly greater, so exactly 1000000000 is shown as digits.
                if (Long.parseLong(response.data.pvCount) > 1000000000)
                {
                    pvCountView.setText("10亿+");
                }
                else
                {
                    pvCountView.setText(response.data.pvCount);
                }
            }
        }
        if (!"".equals(response.data.uvCount))
        {
            if ("0".equals(response.data.uvCount))
            {
                uvCountView.setText("0");
            }
            else
            {
                if (Long.parseLong(response.data.uvCount) > 1000000000)
                {
                    uvCountView.setText("10亿+");
                }
                else
                {
                    uvCountView.setText(response.data.uvCount);
                }
            }
        }
        if (!"".equals(response.data.chatCount))
        {
            if ("0".equals(response.data.chatCount))
            {
                chatCountView.setText("0");
            }
            else
            {
                if (Long.parseLong(response.data.chatCount) > 1000000000)
                {
                    chatCountView.setText("10亿+");
                }
                else
                {
                    chatCountView.setText(response.data.chatCount);
                }
            }
        }
        if (!"".equals(response.data.bookCount))
        {
            if ("0".equals(response.data.bookCount))
            {
                bookCountView.setText("0");
            }
            else
            {
                if (Long.parseLong(response.data.bookCount) > 1000000000)
                {
                    bookCountView.setText("10亿+");
                }
                else
                {
                    bookCountView.setText(response.data.bookCount);
                }
            }
        }
    }

    /**
     * Hides the loading view, then builds the charts 700 ms later on a Handler tied to the calling
     * thread's looper. Each call appends two more chart boxes after whatever chartContainer
     * already holds. A null response or null data builds the placeholder charts instead.
     */
    protected void showRankCharts(GetStaticsDataRespose response)
    {
        loadingView.setVisibility(View.GONE);
        if (response == null || response.data == null)
        {
            new Handler().postDelayed(() -> {
                showEmptyCharts();
            }, 700);
            return;
        }
        new Handler().postDelayed(() -> {
            buildRankCharts(response);
        }, 700);
    }

    /**
     * Builds two boxes: i equal to 0 is the keyword chart and 1 is the area chart. Each inflated
     * box must have its title layout as child 0 and a PieChart as child 1. An empty or missing
     * list gives a chart of length 0 with a center text marking no data.
     */
    private void buildRankCharts(GetStaticsDataRespose response) {
        final KeyWordEntity[] keyWordDetail = response.data.keyWordDetail;
        final AreaDetailEntity[] areaDetails = response.data.areaDetail;
        for (int i = 0; i < 2; i++)
        {
            LinearLayout chartBox =
                    (LinearLayout)context.getLayoutInflater().inflate(
                            R.layout.layout_charts,
                            null);
            chartContainer.addView(chartBox);
            // An exception while setting the title is printed and does not stop the chart below
            // from being set up.
            try
            {
                setChartTitle(chartBox.getChildAt(0), i, response);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            PieChart chart = (PieChart)chartBox.getChildAt(1);
            if (i == 0)
            {
                if (keyWordDetail == null || keyWordDetail.length == 0)
                {
                    setupPieChart(0, 0, chart, "无数据", response);
                }
                else
                {
                    setupPieChart(0,
                            keyWordDetail.length,
                            chart,
                            "关键词",
                            response);
                }
            }
            else
            {
                if (areaDetails == null || areaDetails.length == 0)
                {
                    setupPieChart(1, 0, chart, "无数据", response);
                }
                else
                {
                    setupPieChart(1,
                            areaDetails.length,
                            chart,
                            "地域分布",
                            response);
                }
            }
        }
    }

    /**
     * Placeholder charts for a failed or empty response. The null response makes the titles end in
     * "-", and each chart gets one grey 100% slice with its category name in the center.
     */
    private void showEmptyCharts() {
        for (int i = 0; i < 2; i++)
        {
            LinearLayout chartBox =
                (LinearLayout)context.getLayoutInflater().inflate(
                    R.layout.layout_charts,
                    null);
            chartContainer.addView(chartBox);
            try
            {
                setChartTitle(chartBox.getChildAt(0), i, null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            PieChart chart = (PieChart)chartBox.getChildAt(1);
            if (i == 0)
            {
                setupPieChart(0, 0, chart, "关键词", null);
            }
            else
            {
                setupPieChart(1, 0, chart, "地域分布", null);
            }
        }
    }

    /**
     * Styles the chart, fills it through fillPieData, then sets the legend. Slice values are
     * drawn, and slices react to selection, only when length is above 0, so the placeholder slice
     * is never selectable.
     */
    protected void setupPieChart(int rankType, int length, PieChart chart, String centerText, GetStaticsDataRespose response)
    {
        chart.setHoleColorTransparent(true);
        chart.setBackgroundColor(0xfff8f8f8);
        chart.setHoleRadius(50f);
        chart.setDescription("");
        // Values are hidden for the single placeholder slice.
        chart.setDrawYValues(length == 0 ? false : true);
        chart.setDrawCenterText(true);
        chart.setDrawHoleEnabled(true);
        chart.setRotationAngle(180f);
        chart.setRotationEnabled(false);
        chart.setUsePercentValues(true);
        chart.setCenterText(centerText);
        fillPieData(rankType, length, chart, response);
        if (length != 0)
        {
            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
            {
                @Override
                public void onValueSelected(Entry e, int dataSetIndex)
                {
                    // Rounds the selected value to one decimal, HALF_UP. A name of 7 or more
                    // characters is cut to 7 and gets "...". For example, "abcdefghij" with 33.333
                    // becomes "abcdefg..." over "33.3%", and a 7-character name also gets the
                    // "...".
                    BigDecimal b = BigDecimal.valueOf(e.getVal());
                    double doubleValue =
                        b.setScale(1, RoundingMode.HALF_UP).doubleValue();
                    // fillPieData stores each entry's name, including the remainder's, as a String
                    // in its data.
                    String name = (String)e.getData();
                    if (name.length() >= 7)
                    {
                        name = name.substring(0, 7) + "...";
                    }
                    chart.setCenterText(name + "\n" + doubleValue + "%");
                }
                
                @Override
                public void onNothingSelected()
                {
                    
                }
            });
        }
        chart.animateXY(1500, 1500);
        boolean isHorizontal = AppUtils.isLandscape(context);
        // updateLegend reads chart.getData(), so it must run after fillPieData has set the data.
        updateLegend(chart, isHorizontal);
    }
    
    /**
     * Builds one entry per top item with its percent as the value and i as the x index. After the
     * last item, if the total is below 100, it adds a remainder entry. For example, "40", "25" and
     * "10" sum to 75, so a remainder of 25.0 is added at index 3. When the total reaches 100 or
     * more, no remainder is added. A length of 0 gives one entry of 100.
     */
    private void fillPieData(int rankType, int length, PieChart chart, GetStaticsDataRespose response)
    {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        
        float totalPercent = 0f;
        switch (rankType)
        {
            case 0:
                if (response != null && response.data != null)
                {
                    for (int i = 0; i < length; i++)
                    {
                        float percent =
                            Float.parseFloat(response.data.keyWordDetail[i].percent);
                        String name = response.data.keyWordDetail[i].name;
                        yVals1.add(new Entry(percent, i, name));
                        totalPercent = totalPercent + percent;
                        if (i == length - 1 && totalPercent < 100)
                        {
                            // The float difference can carry noise, such as 12.300003; going
                            // through BigDecimal rounds it to one decimal, giving 12.3.
                            String other = String.valueOf(100 - totalPercent);
                            float percent2 =
                                (float)new BigDecimal(other).setScale(1, RoundingMode.HALF_UP)
                                    .doubleValue();
                            yVals1.add(new Entry(percent2, i + 1, "其他"));
                        }
                    }
                }
                if (length == 0)
                {
                    yVals1.add(new Entry(100, 0, "其他关键词"));
                }
                break;
            case 1:
                if (response != null && response.data != null)
                {
                    for (int i = 0; i < length; i++)
                    {
                        float percent =
                            Float.parseFloat(response.data.areaDetail[i].percent);
                        String name = response.data.areaDetail[i].name;
                        yVals1.add(new Entry(percent, i, name));
                        totalPercent = totalPercent + percent;
                        if (i == length - 1 && totalPercent < 100)
                        {
                            String other = String.valueOf(100 - totalPercent);
                            float percent2 =
                                (float)new BigDecimal(other).setScale(1, RoundingMode.HALF_UP)
                                    .doubleValue();
                            yVals1.add(new Entry(percent2, i + 1, "其他"));
                        }
                    }
                }
                if (length == 0)
                {
                    String unknownArea = NewBridgeApplication.getInstance().getString(R.string.unknown_area);
                    yVals1.add(new Entry(100, 0, unknownArea));
                }
                break;
        }
        // Labels for the legend: one "TopN  name  percent%" per item, then a final label made of
        // the category prefix and the value of the last entry.
        ArrayList<String> xVals = new ArrayList<String>();
        String top = "";
        switch (rankType)
        {
            case 0:
                for (int i = 0; i < length; i++)
                {
                    if (response != null && response.data != null)
                    {
                        String percent =
                            response.data.keyWordDetail[i].percent;
                        xVals.add("Top" + (i + 1) + "  "
                            + response.data.keyWordDetail[i].name + "  "
                            + percent + "%");
                    }
                }
                top = "其他关键词 ";
                break;
            case 1:
                for (int i = 0; i < length; i++)
                {
                    if (response != null && response.data != null)
                    {
                        String percent =
                            response.data.areaDetail[i].percent;
                        xVals.add("Top" + (i + 1) + "  "
                            + response.data.areaDetail[i].name + "  "
                            + percent + "%");
                    }
                }
                top = "未知地区 ";
                break;
        }

        // This takes the last entry in yVals1, which is the remainder or placeholder slice when
        // one was added, and otherwise the last top item.
        String otherPercent = yVals1.get(yVals1.size() - 1).getVal() + "%";
        xVals.add(top + otherPercent);
        
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        
        // one color per slice, the last one grey for the remainder
        ArrayList<Integer> colors = new ArrayList<Integer>();
        
        // Each case adds one color per top item and then grey, so the list holds length + 1
        // colors; the cases cover lengths 0 through 5.
        switch (length)
        {
            case 0:
                colors.add(Color.rgb(201, 201, 201));
                break;
            case 1:
                colors.add(Color.rgb(255, 87, 34));
                colors.add(Color.rgb(201, 201, 201));
                break;
            case 2:
                colors.add(Color.rgb(255, 87, 34));
                colors.add(Color.rgb(255, 193, 7));
                colors.add(Color.rgb(201, 201, 201));
                break;
            case 3:
                colors.add(Color.rgb(255, 87, 34));
                colors.add(Color.rgb(255, 193, 7));
                colors.add(Color.rgb(205, 220, 57));
                colors.add(Color.rgb(201, 201, 201));
                break;
            case 4:
                colors.add(Color.rgb(255, 87, 34));
                colors.add(Color.rgb(255, 193, 7));
                colors.add(Color.rgb(205, 220, 57));
                colors.add(Color.rgb(139, 195, 74));
                colors.add(Color.rgb(201, 201, 201));
                break;
            case 5:
                colors.add(Color.rgb(255, 87, 34));
                colors.add(Color.rgb(255, 193, 7));
                colors.add(Color.rgb(205, 220, 57));
                colors.add(Color.rgb(139, 195, 74));
                colors.add(Color.rgb(0, 188, 212));
                colors.add(Color.rgb(201, 201, 201));
                break;
        }
        
        dataSet.setColors(colors);
        PieData data = new PieData(xVals, dataSet);
        chart.setData(data);
        chart.highlightValues(null);
        chart.invalidate();
    }
    
    /**
     * Sets the title text in the first child of the given LinearLayout. The suffix is the number
     * of items, or "-" when the response is null or the list is empty. A non-null response must
     * have non-null data, which holds because showRankCharts sends null data to showEmptyCharts.
     */
    private void setChartTitle(View childAt, int i, GetStaticsDataRespose response)
    {
        LinearLayout ll = (LinearLayout)childAt;
        TextView tv_title = (TextView)ll.getChildAt(0);
        KeyWordEntity[] keyWordDetail = null;
        AreaDetailEntity[] areaDetails = null;
        if (response != null)
        {
            keyWordDetail = response.data.keyWordDetail;
            areaDetails = response.data.areaDetail;
        }
        switch (i)
        {
            case 0:
                if (response != null)
                {
                    if (keyWordDetail == null || keyWordDetail.length == 0)
                    {
                        tv_title.setText("访客来源关键词TOP-");
                    }
                    else
                    {
                        tv_title.setText("访客来源关键词TOP"
                            + keyWordDetail.length);
                    }
                }
                else
                {
                    tv_title.setText("访客来源关键词TOP-");
                }
                
                break;
            case 1:
                if (response != null)
                {
                    if (areaDetails == null || areaDetails.length == 0)
                    {
                        tv_title.setText("访客来源地域TOP-");
                    }
                    else
                    {
                        tv_title.setText("访客来源地域TOP"
                            + areaDetails.length);
                    }
                }
                else
                {
                    tv_title.setText("访客来源地域TOP-");
                }
                break;
        }
        
    }
    
    @Override
    public void prepareFooterView()
    {
        
    }
    
    @Override
    protected void init()
    {
        
    }
    
    /**
     * Inflates a new frag_shots view on each call, separate from mLayoutMain.
     */
    @Override
    public Object getUiScreen()
    {
        return context.getLayoutInflater().inflate(R.layout.frag_shots, null);
    }
    
    @Override
    protected void initEvent()
    {
        
    }
    
    @Override
    public void onDestroy()
    {
        // Pairs with the register call in prepareContentView, so no events reach the fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    /**
     * Records y for getScrollY and scrolls the view to the coordinates it reported.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView,
        int x, int y, int oldx, int oldy)
    {
        this.scrollY = y;
        scrollView.scrollTo(x, y);
    }
    
    /**
     * Receives Configuration objects posted on EventBus; MainThread delivery lets the handler
     * change views directly. Needs prepareContentView to have run, because it uses chartContainer
     * and statsLayout.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(Configuration newConfig)
    {
        boolean isHorizontal =
            newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateLegends(chartContainer, isHorizontal);
        updateHeaderLayout(isHorizontal);
    }
    
    /**
     * Walks the view tree depth-first and updates the legend of every PieChart it finds, so charts
     * nested inside the inflated boxes are reached.
     */
    void updateLegends(ViewGroup view, boolean isHorizontal)
    {
        for (int i = 0; i < view.getChildCount(); i++)
        {
            View child = view.getChildAt(i);
            if (child instanceof PieChart)
            {
                updateLegend((PieChart)child, isHorizontal);
            }
            else if (child instanceof ViewGroup)
            {
                updateLegends((ViewGroup)child, isHorizontal);
            }
            
        }
    }
    
    /**
     * Hides the legend when the chart has a single value, as with the placeholder slice or one
     * item totalling 100. Otherwise it places the legend to the right in landscape and below the
     * chart in portrait, and sets the chart's layout fields for that orientation.
     */
    void updateLegend(PieChart chart, boolean isHorizontal)
    {
        // modify the legend ...
        Legend l = chart.getLegend();
        l.setForm(LegendForm.CIRCLE);
        if (chart.getData().getYValCount() == 1)
        {
            l.setPosition(LegendPosition.NONE);
        }
        else if (isHorizontal)
        {
            l.setPosition(LegendPosition.RIGHT_OF_CHART);
            l.setOffsetTop(Tools.getPixelByDip(getActivity(), 40));
            l.setYEntrySpace(17f);
            chart.r = Tools.getPixelByDip(getActivity(), 110);
            chart.x = Tools.getPixelByDip(getActivity(), -60);
            chart.radius = 100;
        }
        else
        {
            l.setPosition(LegendPosition.PIECHART_BELOW_LIST);
            l.setYEntrySpace(5f);
            chart.x = 0;
            chart.radius = 120;
        }
    }
    
    /**
     * Each header item gets its own image width, passed to Tools.getPixelByDip in landscape and
     * replaced by wrap_content in portrait.
     */
    void updateHeaderLayout(boolean isHorizontal)
    {
        final int firstGraphImgWidth = 387;
        final int secondGraphImgWidth = 310;
        final int thirdGraphImgWidth = 242;
        final int fourImgWidth = 181;
        
        setItemSize(R.id.iv_pv_count,
            R.id.layout_pv_count,
            isHorizontal,
            firstGraphImgWidth);
        setItemSize(R.id.iv_uv_count,
            R.id.layout_uv_count,
            isHorizontal,
            secondGraphImgWidth);
        setItemSize(R.id.iv_chat_count,
            R.id.layout_chat_count,
            isHorizontal,
            thirdGraphImgWidth);
        setItemSize(R.id.iv_book_count,
            R.id.layout_book_count,
            isHorizontal,
            fourImgWidth);
    }
    
    /**
     * In landscape the image gets a fixed size from Tools.getPixelByDip and the row lays out
     * horizontally. In portrait the image wraps its content and the row stacks vertically. Both
     * ids must exist inside statsLayout.
     */
    void setItemSize(int imgResId, int layoutResId,
        boolean isHorizontal, int imgWdith)
    {
        if (isHorizontal)
        {
            ImageView iv = (ImageView)statsLayout.findViewById(imgResId);
            LayoutParams params = iv.getLayoutParams();
            params.width = Tools.getPixelByDip(context, imgWdith);
            params.height = Tools.getPixelByDip(context, 40);
            iv.setLayoutParams(params);
            LinearLayout layout =
                (LinearLayout)statsLayout.findViewById(layoutResId);
            layout.setOrientation(LinearLayout.HORIZONTAL);
        }
        else
        {
            ImageView iv = (ImageView)statsLayout.findViewById(imgResId);
            LayoutParams params = iv.getLayoutParams();
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            iv.setLayoutParams(params);
            
            LinearLayout layout =
                (LinearLayout)statsLayout.findViewById(layoutResId);
            layout.setOrientation(LinearLayout.VERTICAL);
        }
    }
}
