/*
 * Shows the visitor cards for the user's sites, with a name search and a site picker. On start it
 * requests every site, joins their values into a comma list, and then requests the cards for that
 * list. Picking one site in the popup calls loadCards with that site's value. Text in the search
 * box filters the adapter by name. The site array kept from the first response is what the popup
 * is built from. prepareContentView registers with EventBus and onDestroy unregisters, so edited
 * cards posted while the screen is open update the adapter.
 */
package com.baidu.newbridge.activity;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media.R;

import com.baidu.newbridge.adapter.MarkedVisitorAdapter;
import com.baidu.newbridge.adapter.SiteSelectAdapter;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.requests.GetAllSiteRequest;
import com.baidu.newbridge.requests.GetVisitorCardListRequest;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.component.BridgePullListUiManager;
import com.common.volley.http.BaseResponse;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客卡片管理
 *
 */
public class MarkedVisitorActivity extends BaseFragActivity {

    /**
     * Main card list. It stays hidden until a card response holds at least one card.
     */
    ListView listView;

    ListView siteListView;
    View clearSearchButton;
    View searchIcon;
    View titleView;
    EditText searchEdit;
    MarkedVisitorAdapter markedVisitorAdapter;
    SiteSelectAdapter siteSelectAdapter;
    /**
     * Comma-joined values of all loaded sites, used for the first card request. It stays "" if
     * that request never runs.
     */
    String selectedSiteValues = "";
    View clearTextButton;
    View siteSelectView;
    TextView siteNameText;
    ImageView arrowImage;
    PopupWindow sitePopupWindow;
    /**
     * Null until the site list loads. showSitePopup does nothing until then, and the popup's
     * adapter is built from this array once.
     */
    GetAllSiteRequest.GetAllSiteResponse.AllSiteInfo.SiteInfo[] siteInfos;
    private RelativeLayout mRelativeLayoutNetTip;
    private BridgePullListUiManager mBridgePullListUiManager;


    /**
     * Shows the loading view and asks for sites with type 2. This is also the retry action of the
     * empty and error views, so a retry starts the whole chain again.
     */
    private void loadSiteList() {
        if (mBridgePullListUiManager != null) mBridgePullListUiManager.showLoadingView();

        GetAllSiteRequest siteRequest = new GetAllSiteRequest();
        siteRequest.type = 2;
        siteRequest.startRequest(response -> onSiteListResponse(response));
    }

    /**
     * Ignores any other response type. On success it stores the sites, builds selectedSiteValues
     * and chains the first card request to onSiteCardListResponse.
     */
    private void onSiteListResponse(BaseResponse baseResponse) {
        if (!(baseResponse instanceof GetAllSiteRequest.GetAllSiteResponse)) {
            return;
        }

        GetAllSiteRequest.GetAllSiteResponse getAllSiteResponse = (GetAllSiteRequest.GetAllSiteResponse) baseResponse;
        StringBuilder stringBuilder = new StringBuilder();
        if (getAllSiteResponse.isSuccess()) {
            if (getAllSiteResponse.data != null && getAllSiteResponse.data.siteInfoList != null) {
                siteInfos = getAllSiteResponse.data.siteInfoList;
                int length = getAllSiteResponse.data.siteInfoList.length;
                for (int i = 0; i < length; i++) {
                    stringBuilder.append("" + siteInfos[i].value);
                    stringBuilder.append(",");
                }

                // Drops the trailing comma. For example, values 3 and 7 give "3,7,", which becomes
                // "3,7". With no sites the builder is empty and selectedSiteValues keeps its old
                // value.
                if (stringBuilder.length() > 1) {
                    this.selectedSiteValues = stringBuilder.substring(0, stringBuilder.length() - 1);
                }
                // The card request is sent only when the success response has a site list.
                // Otherwise nothing more is requested here.
                GetVisitorCardListRequest getVisitorCardListRequest = new GetVisitorCardListRequest(selectedSiteValues);
                getVisitorCardListRequest.startRequest(response -> onSiteCardListResponse(response));
            }
        } else {
            // On failure the list is hidden and the error view is shown, whose retry calls
            // loadSiteList.
            listView.setVisibility(View.GONE);
            if (mBridgePullListUiManager != null) mBridgePullListUiManager.showErrorView();
        }
    }

    /**
     * Handles the first card load that follows the site list. Unlike onCardListResponse, it does
     * not reapply the search text.
     */
    private void onSiteCardListResponse(BaseResponse baseResponse) {
        if (!(baseResponse instanceof GetVisitorCardListRequest.GetVisitorCardListresponse)) {
            return;
        }

        GetVisitorCardListRequest.GetVisitorCardListresponse response = (GetVisitorCardListRequest.GetVisitorCardListresponse) baseResponse;

        if (response.isSuccess()) {
            if (response.data != null && response.data.dataList != null) {
                GetVisitorCardListRequest.GetVisitorCardListresponse.Data.Card[] cards = response.data.dataList;
                // The list is shown only if the UI manager exists and at least one card came back.
                // In every other case the list is hidden and the empty view is shown.
                if (mBridgePullListUiManager != null && cards.length > 0) {
                    listView.setVisibility(View.VISIBLE);
                    if (mBridgePullListUiManager != null) {
                        mBridgePullListUiManager.setHideView();
                    }
                } else {
                    if (mBridgePullListUiManager != null) {
                        listView.setVisibility(View.GONE);
                        mBridgePullListUiManager.showEmptyView();
                    }
                }

                // The cards are handed over even when the array is empty, so an earlier list is
                // cleared.
                markedVisitorAdapter.setCards(response.data.dataList);
            }
        } else {
            listView.setVisibility(View.GONE);
            if (mBridgePullListUiManager != null) mBridgePullListUiManager.showErrorView();
        }

    }


    /**
     * Reloads the cards for the given site values, which the popup passes as one site's value. The
     * result goes to onCardListResponse.
     */
    public void loadCards(String siteValues) {
        if (mBridgePullListUiManager != null) mBridgePullListUiManager.showLoadingView();

        GetVisitorCardListRequest getVisitorCardListRequest = new GetVisitorCardListRequest(siteValues);
        getVisitorCardListRequest.startRequest(response -> onCardListResponse(response));
    }

    private void onCardListResponse(BaseResponse baseResponse) {
        if (!(baseResponse instanceof GetVisitorCardListRequest.GetVisitorCardListresponse)) {
            return;
        }

        GetVisitorCardListRequest.GetVisitorCardListresponse response = (GetVisitorCardListRequest.GetVisitorCardListresponse) baseResponse;

        if (response.isSuccess()) {
            if (response.data != null && response.data.dataList != null) {
                GetVisitorCardListRequest.GetVisitorCardListresponse.Data.Card[] cards = response.data.dataList;

                if (mBridgePullListUiManager != null && cards.length > 0) {
                    listView.setVisibility(View.VISIBLE);
                    if (mBridgePullListUiManager != null) {
                        mBridgePullListUiManager.setHideView();
                    }
                } else {
                    if (mBridgePullListUiManager != null) {
                        listView.setVisibility(View.GONE);
                        mBridgePullListUiManager.showEmptyView();
                    }
                }
                this.markedVisitorAdapter.setCards(response.data.dataList);

                // Applies the current search text again, so switching sites keeps the name filter.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    markedVisitorAdapter.filterByName(searchEdit.getText().toString());
                }
            }
        } else {
            listView.setVisibility(View.GONE);
            if (mBridgePullListUiManager != null) mBridgePullListUiManager.showErrorView();
        }
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void prepareContentView() {
        // Registration here is paired with the unregister in onDestroy. While registered,
        // onEventMainThread receives edited cards.
        EventBus.getDefault().register(this);
        StatUtil.reportEvent("card_manager_click");
        // Hidden until the first card response decides between showing the list and showing the
        // empty view.
        listView = findViewById(2131297894);
        listView.setVisibility(View.GONE);
        clearSearchButton = findViewById(2131296886);
        searchIcon = findViewById(2131298867);
        titleView = findViewById(R.id.title);
        searchEdit = findViewById(2131298864);
        clearTextButton = findViewById(2131297052);
        siteSelectView = findViewById(2131298964);
        siteNameText = findViewById(2131298966);
        arrowImage = findViewById(2131298965);
        mRelativeLayoutNetTip = findViewById(2131298347);

        markedVisitorAdapter = new MarkedVisitorAdapter(this);

        // Each text change shows or hides the clear button and filters the adapter. Calls to
        // setText(""), from the clear button or enterSearchMode, also pass through here and reset
        // the filter.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (
                        TextUtils.isEmpty(s)
                ) {
                    clearTextButton.setVisibility(View.GONE);
                } else {
                    clearTextButton.setVisibility(View.VISIBLE);
                }
                markedVisitorAdapter.filterByName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returns to title mode, which clears the text and adds a new tap-to-search header. It
        // then clears the filter explicitly.
        clearSearchButton.setOnClickListener(v -> {
            enterSearchMode();
            markedVisitorAdapter.filterByName("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        clearTextButton.setOnClickListener(v -> {
            searchEdit.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        siteSelectView.setOnClickListener(v -> {
            showSitePopup();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The header is added before setAdapter, which older ListView versions require.
        enterSearchMode();
        listView.setAdapter(markedVisitorAdapter);

        //缺省页的初始化
        mBridgePullListUiManager = new BridgePullListUiManager(this);
        // mainView comes from the base activity and is where the loading, empty and error views
        // are placed.
        mBridgePullListUiManager.setupViews(mainView);
        // The empty view is set so it cannot be pulled.
        mBridgePullListUiManager.setEmptyNoPull();
        mBridgePullListUiManager.setOnRetryListener(() -> loadSiteList());

        loadSiteList();

    }

    /**
     * Sends an app_visitor_card event with a button_name property. Empty names are skipped. A JSON
     * error is printed and the event is still sent.
     */
    private void trackButtonClick(String buttonName) {
        if (TextUtils.isEmpty(buttonName)) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("button_name", buttonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_visitor_card", properties);
    }

    /**
     * Clears the search text, which resets the filter through the watcher. It then shows the
     * title, hides the search icon, and adds a freshly inflated header to the list. Tapping that
     * header removes it, swaps the title for the search icon and opens the keyboard.
     */
    private void enterSearchMode() {
        searchEdit.setText("");
        searchIcon.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new header view. The click handler removes that exact instance.
        View spaceView = inflater.inflate(2131493416, null);
        spaceView.setOnClickListener(v -> {
            StatUtil.reportEvent("card_manager_search");

            listView.removeHeaderView(spaceView);
            searchIcon.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);

            showInputMethod();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        listView.addHeaderView(spaceView);
        // Closes the keyboard using the search box's window token.
        hideInputMethod();
    }

    /**
     * Returns early until siteInfos is loaded. On the first call it builds the adapter, list and
     * popup, and later calls reuse them. The arrow image marks the popup as open here and is reset
     * by the dismiss listener.
     */
    public void showSitePopup() {
        if (siteInfos == null) {
            return;
        }
        if (siteSelectAdapter == null) {
            siteSelectAdapter = new SiteSelectAdapter(this, this.siteInfos);
            siteListView = new ListView(this);
            ColorDrawable colorDrawable = new ColorDrawable(Color.GRAY);
            siteListView.setDivider(colorDrawable);
            siteListView.setVerticalScrollBarEnabled(false);
            siteListView.setOnItemClickListener((parent, view, position, id) -> {
                StatUtil.reportEvent("card_manager_chooseSites");
                // The adapter item's string is used as the site value for the card request. The
                // label then shows that site's text, and the popup closes.
                loadCards(siteSelectAdapter.getItem(position).toString());
                siteNameText.setText(siteSelectAdapter.getSiteText(position));
                sitePopupWindow.dismiss();
                trackButtonClick("访客站点选择");
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            });
            // The popup is the picker's width plus 1dp and 200dp tall, measured when it is first
            // opened. It is shown shifted 1dp left, so it overhangs both sides of the picker.
            sitePopupWindow = new PopupWindow(siteListView, siteSelectView.getWidth() + DensityUtil.dip2px(context, 1), DensityUtil.dip2px(context, 200), true);
            // A background drawable is set, together with outside touch, so a tap outside the
            // popup dismisses it.
            sitePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            sitePopupWindow.setOutsideTouchable(true);
            sitePopupWindow.setOnDismissListener(() -> {
                arrowImage.setImageResource(2131231438);
            });

        }
        siteListView.setAdapter(siteSelectAdapter);
        sitePopupWindow.showAsDropDown(siteSelectView, -DensityUtil.dip2px(context, 1), 0);
        arrowImage.setImageResource(2131231439);
    }

    /**
     * 关闭键盘
     */
    public void hideInputMethod() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(),
                0);
    }

    /**
     * 打开键盘
     */
    public void showInputMethod() {
        // Posts to the current thread's looper to run 100 ms later. It focuses the search box and
        // then toggles the soft keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);

    }


    @Override
    protected void init() {
    }


    @Override
    protected void initEvent() {
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    /**
     * Receives an edited card posted on EventBus, delivered on the main thread. The adapter
     * applies it with update.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(GetVisitorCardListRequest.GetVisitorCardListresponse.Data.Card card) {
        StatUtil.reportEvent("card_manager_cardEdit");
        markedVisitorAdapter.update(card);
    }

    @Override
    public int getLayoutId() {
        return 2131492963;
    }

    /**
     * A status of 0 shows the network tip banner, and any other status hides it. A null banner is
     * skipped.
     */
    @Override
    public void onNetworkChanged(int status) {
        super.onNetworkChanged(status);
        if (status == 0) {
            if (mRelativeLayoutNetTip != null) {
                mRelativeLayoutNetTip.setVisibility(View.VISIBLE);
            }
        } else {
            if (mRelativeLayoutNetTip != null) {
                mRelativeLayoutNetTip.setVisibility(View.GONE);
            }
        }
    }

}
