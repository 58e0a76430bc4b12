/*
 * Screen for picking people, with a search box and a selection bar. The INTENT_PAGE_TYPE extra
 * chooses one of three modes: transfer, view schedule, or participants. PartakePeoplePresenter
 * does the loading and searching and calls back through the PartakePeopleView methods implemented
 * here. In transfer mode, the OK button submits the built participant list for the schedule id and
 * closes the screen only after success. In the other modes, closing the screen returns the
 * presenter's selected names as the result. Each mode has its own tracking id for page views, page
 * start and end, and a one-time load-duration report.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.common.LoadingBaseActivity;
import com.baidu.newbridge.common.PageLoadingView;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter.PartakePeoplePresenter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter.PartakePeopleView;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleType;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.OnPeopleSearchListener;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.PeopleSearchView;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.SelectPeopleView;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 *
 * 参与人/转发人列表页
 *
 */
public class PartakePeopleActivity extends LoadingBaseActivity implements PartakePeopleView {

    private PartakePeoplePresenter presenter;

    private PeopleSearchView searchView;


    private ListView mListView;

    private PageLoadingView loadingView;

    private SelectPeopleView selectView;

    // 1: 转发人, 2: 查看日程, 其他: 参与人
    private int mType;

    /**
     * Read from INTENT_SHEDULE_ID. It is -1 when the extra is absent, which makes transferPeople
     * do nothing.
     */
    private long scheduleId;

    /**
     * Set after a successful transfer so that later OK taps return without submitting again.
     */
    private boolean transferred;

    private long createTime;//页面创建时间

    @Override
    public int getContentLayoutId() {
        return R.layout.ui_partake_people;
    }

    @Override
    public void initContentViews() {
        // Start time for the load-duration metric reported from showContent. The mode must be read
        // before the init helpers below, since they all branch on it.
        createTime = System.currentTimeMillis();
        mType = getIntent().getIntExtra("INTENT_PAGE_TYPE", 0);
        scheduleId = getIntent().getLongExtra("INTENT_SHEDULE_ID", -1);
        if (mType == 1) {
            setTitleText("转发人");
        } else if (mType == 2) {
            setTitleText("查看日程");
        } else {
            setTitleText("参与人");
        }
        presenter = new PartakePeoplePresenter(this);
        initSelectView();
        initSearchView();
        initListView();
        initErrorView();
    }

    @Override
    protected void onResume() {
        // The pv event is logged on every resume. Page start here and page end in onPause use the
        // same id for each mode.
        super.onResume();
        if (mType == 1) {
            TrackUtil.trackEvent("native_custom_5_10_11009", "pv");
            StatUtil.onPageStart(this, "native_custom_5_10_11009");
        } else if (mType == 2) {
            TrackUtil.trackEvent("native_custom_5_10_11008", "pv");
            StatUtil.onPageStart(this, "native_custom_5_10_11008");
        } else {
            TrackUtil.trackEvent("native_custom_5_10_11010", "pv");
            StatUtil.onPageStart(this, "native_custom_5_10_11010");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mType == 1) {
            StatUtil.onPageEnd(this, "native_custom_5_10_11009");
        } else if (mType == 2) {
            StatUtil.onPageEnd(this, "native_custom_5_10_11008");
        } else {
            StatUtil.onPageEnd(this, "native_custom_5_10_11010");
        }
    }

    /**
     * In view-schedule mode the selection bar is hidden and gets no select type or listener.
     */
    private void initSelectView() {
        selectView = findViewById(R.id.select_people_view);
        if (mType == 2) {
            selectView.setVisibility(View.GONE);
            return;
        }
        selectView.bindSelectType(getSelectType());
        selectView.setOnOkButtonClickListener(new SelectPeopleView.OnOkButtonClickListener() {
            @Override
            public void onOkClick() {
                onOkClick2();
            }
        });
        if (mType == 1) {
            selectView.setOKText("发送");
        }
    }

    private void onOkClick2() {
        if (mType == 1) {
            transferPeople();
        } else {
            finish();
        }
    }

    /**
     * Non-transfer modes attach the selected names each time the screen closes. Transfer mode sets
     * its own result only after a successful submit, so closing without one leaves the result
     * unset.
     */
    @Override
    public void finish() {
        if (mType != 1) {
            putResult();
        }
        super.finish();
    }

    /**
     * Reuses the launching Intent, so the result carries that Intent's original extras alongside
     * INTENT_DATA.
     */
    private void putResult() {
        Intent intent = getIntent();
        intent.putExtra("INTENT_DATA", presenter.getSelectedNames());
        setResult(RESULT_OK, intent);
    }

    /**
     * Returns silently when the schedule id is missing, when a transfer has already succeeded, or
     * when the presenter builds no participants. A dialog is shown while the request runs. On
     * failure the dialog is dismissed and the error is shown, so the user can try again.
     */
    private void transferPeople() {
        if (scheduleId == -1) {
            return;
        }
        if (transferred) {
            return;
        }
        List participants = presenter.buildParticipants();
        if (participants == null || participants.size() == 0) {
            return;
        }
        showDialog("", false);
        presenter.submitParticipants(scheduleId, participants, new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                transferred = true;
                dismissDialog();
                ToastUtil.showToast("转发成功");
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                // finish skips putResult in this mode, so the result is the plain launching
                // Intent.
                finish();
            }

            @Override
            public void onFailed(String errMsg) {
                dismissDialog();
                ToastUtil.showToast(errMsg);
            }
        });
    }

    private void initSearchView() {
        searchView = findViewById(R.id.search_view);
        if (mType == 1) {
            searchView.setEditHint("搜索转发人");
        } else if (mType == 2) {
            searchView.setEditHint("搜索将要查看的用户");
        } else {
            searchView.setEditHint("搜索参与人");
        }
        searchView.setOnPeopleSearchListener(new OnPeopleSearchListener() {
            @Override
            public void onSearch(String search) {
                presenter.search(search);
            }
        });
    }

    /**
     * Adds a 30dp blank footer in the background color below the last row.
     */
    private void initListView() {
        mListView = findViewById(R.id.list_view);
        View tailView = new View(this);
        tailView.setBackgroundResource(R.color.color_bg);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DisplayUtil.dp2px(this, 30.0F));
        tailView.setLayoutParams(params);
        mListView.addFooterView(tailView);
    }

    private void initErrorView() {
        loadingView = findViewById(R.id.page_loading_view);
        loadingView.setOnErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the search with the current text instead of repeating the initial
                // load.
                presenter.search(searchView.getEditText());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void loadData() {
        presenter.start();
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    /**
     * Search states are drawn by the embedded loadingView while the page itself stays in content
     * mode. showError and showEmpty, by contrast, use the page-level views.
     */
    @Override
    public void showSearchProgress() {
        loadingView.showLoadingView();
        showContentView();
    }

    @Override
    public void showSearchEmpty(String msg) {
        loadingView.showEmptyView(msg);
        showContentView();
    }

    @Override
    public void showSearchError(String msg) {
        loadingView.showErrorView(msg);
        showContentView();
    }

    @Override
    public void showContent() {
        showContentView();
        loadingView.hideAllViews();
        // createTime is zeroed after the first report, so only the page's first showContent
        // records a load duration, measured from initContentViews.
        if (createTime != 0) {
            long value = System.currentTimeMillis() - createTime;
            if (mType == 1) {
                TrackUtil.trackDuration("native_custom_5_10_11009",
                        "affandroidload", String.valueOf(value));
            } else if (mType == 2) {
                TrackUtil.trackDuration("native_custom_5_10_11008",
                        "affandroidload", String.valueOf(value));
            } else {
                TrackUtil.trackDuration("native_custom_5_10_11010",
                        "affandroidload", String.valueOf(value));
            }
            createTime = 0;
        }
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    @Override
    public void showError(String msg) {
        showErrorView(msg);
    }

    @Override
    public void showEmpty(String msg) {
        showEmptyView(msg);
    }

    @Override
    public SelectPeopleType getSelectType() {
        return SelectPeopleType.TYPE_PARTAKE;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter's listener and the selection view's listeners when the screen is
        // destroyed.
        super.onDestroy();
        presenter.unregisterListener();
        selectView.removeAllListeners();
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

}
