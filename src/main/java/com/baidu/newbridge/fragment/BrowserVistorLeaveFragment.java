/*
 * Shows the list of visitors who have left, backed by the visitorList held in the
 * BrowseLeaveVisitorLogic singleton. prepareContentView builds the pull-to-refresh list and starts
 * a load. Loading, pull-down and retry all call refreshVisitors, and the result comes back on the
 * main thread as a BrowseVisitorUpdate event that refreshes the adapter and picks the data, empty
 * or error view. Tapping a row opens VisitorDetailActivity. EventBus and UIEvent registrations
 * made during view setup are removed in onDestroy, and page start/end statistics are paired
 * through isPageStarted.
 */
package com.baidu.newbridge.fragment;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.VisitorDetailActivity;
import com.baidu.newbridge.adapter.BrowserVisitorLeaveAdapter;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.BrowseLeaveVisitorLogic;
import com.baidu.newbridge.logic.WebMessageLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.component.BridgePullListUiManager;
import com.baidu.newbridge.view.component.OnLineVisitorItemView;
import com.baidu.newbridge.view.component.PtrListView;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线访客
 */
public class BrowserVistorLeaveFragment extends CommunBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>{
    private BridgePullListUiManager mBridgePullListUiManager;
    private PtrListView mPtrListViewBridge ;
    private BrowserVisitorLeaveAdapter visitorAdapter = null ;
    private LinearLayout backToTopLayout;
    private TextView blinkTextView;
	/**
	 * Receives UIEvent messages once registered in prepareContentView; only the one code listed
	 * resets isRefreshing, and other codes are ignored.
	 */
	private Handler messageHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -16777215:
                	clearRefreshFlag();
                    break;
            }
        }
    };

	@Override
	public int getLayoutId() {
		return R.layout.fragment_browse_visitor_leave;
	}

	@Override
	public Object getUiScreen() {
		return this;
	}

	@Override
	protected void init() {
	}

	@Override
	public void prepareHeaderView() {
	}

	@Override
	public void prepareFooterView() {
	}

	@Override
	public void prepareContentView() {
		// Subscribes before the first refreshVisitors call below, so the update event for that
		// load reaches this fragment.
		EventBus.getDefault().register(this);
		UIEvent.getInstance().register(getActivity().getApplicationContext(), messageHandler);
		backToTopLayout = (LinearLayout) mLayoutMain.findViewById(R.id.back_to_top_layout);
		backToTopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps the list back to its first row and logs the tap as a button event.
				mListView.setSelection(0);
				trackLeaveButton("已离开-回到顶部");
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		mBridgePullListUiManager = new BridgePullListUiManager(getActivity());
		mBridgePullListUiManager.setOnRefreshListener(this);
		mBridgePullListUiManager.setupViews(mLayoutMain);
		// Retry shows the loading view again and repeats the same request as the initial load; the
		// result still arrives through the update event.
		mBridgePullListUiManager.setOnRetryListener(new BridgePullListUiManager.OnRetryClickListener() {
			@Override
			public void onRetry() {
				mBridgePullListUiManager.showLoadingView();
				BrowseLeaveVisitorLogic.getInstance().refreshVisitors();
			}
		});
		mPtrListViewBridge = mBridgePullListUiManager.getPtrList();
		// Only pull-down from the top is enabled, so onPullEndToRefresh is not expected to fire.
		mPtrListViewBridge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView = (SwipeMenuListView)mPtrListViewBridge.getRefreshableView();
		visitorAdapter = new BrowserVisitorLeaveAdapter(context);
		visitorAdapter.setOnItemElementClickListener(new OnLineVisitorItemView.OnItemElementClickListener() {
			@Override
			public void onItemClick(int pos) {
				openVisitorDetail(pos);
			}

            @Override
            public void onChatClick(int pos) {
            }
        });
		mPtrListViewBridge.setAdapter(visitorAdapter);
		mPtrListViewBridge.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The button shows once the last visible row reaches position 20: first row 12
				// with 8 visible gives 20 and shows it, first row 11 gives 19 and hides it. The
				// visibility checks skip a redundant set on every scroll callback.
				if(firstVisibleItem+visibleItemCount<20){
					if(backToTopLayout.getVisibility()!=View.GONE)
						backToTopLayout.setVisibility(View.GONE);
					return;
				}
				if(backToTopLayout.getVisibility()!=View.VISIBLE)
					backToTopLayout.setVisibility(View.VISIBLE);
			}
		});
		blinkTextView = (TextView) mLayoutMain.findViewById(R.id.blink_text_hint);
		checkBlinkStatus();//检查桥点状态

		// The loading view stays up until the update event swaps in the data, empty or error view.
		mBridgePullListUiManager.showLoadingView();
		BrowseLeaveVisitorLogic.getInstance().refreshVisitors();
	}

	@Override
	protected void initEvent() {
		mListView.setOnMenuItemClickListener(mOnMenuItemClickListener);
		mListView.setOnItemClickListener(this);
		mListView.setMenuCreator(mSwipeMenuCreator);
	}
	private boolean isPageStarted = false;
	@Override
    public void onResume() {
        super.onResume();
		// The fragment is normally already registered from prepareContentView; the check keeps a
		// second registration from happening on each resume.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_4_7_visitorsLeave");
		// onResume always starts the page statistic, while onHiddenChanged starts or ends it only
		// when the flag shows the opposite state, so hiding ends it at most once.
		isPageStarted = true;
    }

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden && isPageStarted){
			StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_4_7_visitorsLeave");
			isPageStarted = false;
		}else if(!hidden && !isPageStarted){
			StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_4_7_visitorsLeave");
			isPageStarted = true;
		}
	}

	@Override
	public void onPullStartToRefresh(PullToRefreshBase<ListView> refreshView) {
		BrowseLeaveVisitorLogic.getInstance().refreshVisitors();
	}

	@Override
	public void onPullEndToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * 点击时具体事件
	 *
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openVisitorDetail(position);
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	private void openVisitorDetail(int position) {
		// Adapter positions map to visitorList one below: with 3 visitors, position 3 opens index
		// 2, while position 0 or 4 does nothing.
		int index = position - 1;
		if(index >= 0 && index < BrowseLeaveVisitorLogic.getInstance().visitorList.size()){
			Intent intent = new Intent(context, VisitorDetailActivity.class);
			// The detail screen gets the visitor's name, or its region when the name is empty,
			// under the "address" key.
			String address = "";
			Visitor visitor = BrowseLeaveVisitorLogic.getInstance().visitorList.get(position-1);
			if (TextUtils.isEmpty(visitor.getName())) {
				address = visitor.getRegion();
			} else {
				address = visitor.getName();
			}
			intent.putExtra("bid", visitor.getFromId());
			intent.putExtra("siteid", visitor.getSiteId());
			intent.putExtra("address", address);
			// A device type of 1 is passed as the mobile flag.
			intent.putExtra("isMobel", visitor.getDeviceType() == 1);
			intent.putExtra("isWx", visitor.isWx());
			intent.putExtra("status", visitor.getStatus());
			intent.putExtra("isLeave", true);
			// The list index, not the adapter position, is passed so the detail screen can refer
			// back to this entry in visitorList.
			intent.putExtra("LeaveItem", position - 1);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.start_calendarview, R.anim.no_anim);
			JSONObject sensorsdata = new JSONObject();
			try {
				sensorsdata.put("button_name", "访客详情");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Each opened detail is logged as an "app_leave" event with the button name set.
			SensorsDataAPI.sharedInstance().track("app_leave", sensorsdata);
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEventMainThread(BrowseLeaveVisitorLogic.BrowseVisitorUpdate eventBrowseVisitorUpdate) {
		try {
			// Type 1 means the refresh succeeded and type 2 that it failed; any other type is
			// ignored.
			switch (eventBrowseVisitorUpdate.type) {
				case 1:
					//数据更新成功
					if(null != mBridgePullListUiManager){
						// Ends the pull-down animation first, whichever view is chosen next.
						mBridgePullListUiManager.onPullDataHeaderComplate();
					}
					if(null !=visitorAdapter && null != mBridgePullListUiManager){
						visitorAdapter.notifyDataSetChanged();
						// An empty result after a successful refresh shows the empty view rather
						// than an empty list.
						if(visitorAdapter.getCount()>0){
							mBridgePullListUiManager.showDataView();
						}else{
							mBridgePullListUiManager.showEmptyView();
						}
					}
					break;
				case 2:
					//数据更新 失败
					if(null != mBridgePullListUiManager){
						mBridgePullListUiManager.onPullDataHeaderComplate();
					}
					if(null !=mBridgePullListUiManager){
						mBridgePullListUiManager.showErrorView();
					}
					if(null !=visitorAdapter){
						// The adapter is still notified on failure, so the list matches whatever
						// visitorList now holds behind the error view.
						visitorAdapter.notifyDataSetChanged();
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 访客卡片修改成功
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEventMainThread(WebMessageLogic.EventVisitorCardEdit event) {
		try {
			// Edits without a visitor id are ignored; otherwise the new name is written into the
			// shared visitor list by id.
			if (event != null && !TextUtils.isEmpty(event.bid)) {
				BrowseLeaveVisitorLogic.getInstance().updateVisitorName(event.bid, event.name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//==============================swipe menu================================================
	private SwipeMenuListView.SwipeMenuCreator mSwipeMenuCreator;
	private SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener;
	private boolean isRefreshing;
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops both registrations made in prepareContentView, so neither source keeps a reference
		// to the destroyed fragment.
		EventBus.getDefault().unregister(this);
		UIEvent.getInstance().remove(messageHandler);
	}
	public void clearRefreshFlag() {
		isRefreshing = false;
	}

	public void refreshNetHint() {
		// Posts one of two UIEvent notification codes depending on whether the device is
		// connected.
		if (!NetworkUtil.isConnected()) {
			UIEvent.getInstance().notifications(-16777205);
		} else {
			UIEvent.getInstance().notifications(-16777200);
		}
	}


	private void trackLeaveButton(String buttonName) {
		// Empty or null names are not tracked.
		if(TextUtils.isEmpty(buttonName)){
			return;
		}
		JSONObject sensorsdata = new JSONObject();
		try {
			sensorsdata.put("button_name", buttonName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sends the same "app_leave" event as opening a visitor, differing only in button_name.
		SensorsDataAPI.sharedInstance().track("app_leave", sensorsdata);
	}

	@Override
	public void onNetworkChanged(int netiNetworkType) {
		super.onNetworkChanged(netiNetworkType);
	}
}
