/*
 * Lets the user pick a location on a Baidu map and returns it as the activity result. The start
 * point comes from a geocoded address passed in the intent or from the device location. Either
 * way, a reverse geocode around that point fills the list with nearby POIs and selects the first
 * one. A keyword entered through the editor action requests suggestions instead, and a pan by the
 * user reverse geocodes the new map centre. Tapping a row moves the single marker there, and
 * submit returns the selected item's LocationData. selectedItem, the marker and the zoom are
 * shared by all these paths.
 */
package com.baidu.newbridge.map.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.newbridge.R;
import com.baidu.newbridge.common.LoadingBaseActivity;
import com.baidu.newbridge.map.adapter.MapResuliListAdapter;
import com.baidu.newbridge.map.model.MapResultItem;
import com.baidu.newbridge.map.utlis.BaiDuMapLocation;
import com.baidu.newbridge.utils.ListUtil;
import com.baidu.newbridge.utils.MobileUtil;
import com.baidu.newbridge.utils.ScreenUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度poi选择界面
 */
public class BaiDuMapPoiActivity extends LoadingBaseActivity {
    /**
     * Holds the status from the previous finished map move, which is compared with the next one to
     * tell a pan from a zoom; it is null until the first move finishes.
     */
    private MapStatus lastMapStatus;
    /**
     * Whether the map's current move was started by the user's gesture; a recenter by the code
     * (showLocationMarker) also reports a finished status change.
     */
    private boolean movedByUser;
    private SuggestionSearch suggestionSearch;
    private MapResultItem selectedItem;
    private MapResuliListAdapter resultAdapter;
    private View layoutWatchView;
    private View resultPanel;
    private BaiDuMapLocation locationHelper;
    private EditText searchEdit;
    private ImageView clearButton;
    private String intentAddress;
    private LatLng currentLatLng;
    private GeoCoder geoCoder;
    private MapView mapView;
    private BaiduMap baiduMap;
    private ListView mListView;
    /**
     * Holds the zoom of the last finished map move and starts at 17; showLocationMarker reuses it,
     * so a recenter keeps the user's zoom.
     */
    private float zoom = 17;
    /**
     * Holds the city that scopes geocoding and suggestion searches; it is replaced by the city
     * from the device location when a fix reports one.
     */
    private String mCity = "全国";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bai_du_map_poi;
    }

    @Override
    public void initContentViews() {
        clearButton = findViewById(R.id.map_clear);
        resultPanel = findViewById(R.id.layout_result);
        initTitleBar();
        initListView();
        initSearchInput();
        initMap();
        initSuggestion();
        setLeftDrawable((Drawable) null);
        setLeftText("取消");
        bindClearButton(searchEdit, clearButton);
        initGeoCoder();
        initIntentAddress();
    }

    private void initTitleBar(){
        setRightText("提交");
        setTitleText("位置");
        mTitleBar.setRightTextColor(getResources().getColorStateList(R.color.color_5e7ce0));
        // Submit stays disabled until a result is selected or auto-selected.
        mTitleBar.setRightCtvEnable(false);
    }

    private void initSuggestion(){
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(result -> {
            onSuggestionResult(result);
        });
    }

    private void onSuggestionResult(SuggestionResult result){
        showSuggestions(result);
    }

    private void initMap() {
        mapView = findViewById(R.id.map_view);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.getUiSettings().setZoomGesturesEnabled(true);
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                // Set at the start of each move; any reason other than a gesture clears the flag,
                // so the finish handler ignores that move.
                movedByUser = i == BaiduMap.REASON_GESTURE;
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (mapStatus != null && mapStatus.target != null) {
                    // Refetch only after the user's own move, and only when the zoom is unchanged
                    // from the previous finished status, so a pan refetches and a pinch-zoom or a
                    // recenter by the code does not. On the first callback, the move counts only
                    // if it differs from the initial zoom.
                    if (movedByUser && ((lastMapStatus != null && lastMapStatus.zoom == mapStatus.zoom) ||
                            (lastMapStatus == null && mapStatus.zoom != zoom))) {
                        showLocationMarker(mapStatus.target);
                        reverseGeocode(mapStatus.target);
                    }
                }
                if(mapStatus != null){
                    // The zoom is stored even when no refetch happens, so after a pinch from 17 to
                    // 18 the next recenter by showLocationMarker uses 18.
                    zoom = mapStatus.zoom;
                }
                lastMapStatus = mapStatus;
            }
        });


        findViewById(R.id.map_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the cached device position if there is one; otherwise it starts a new
                // location request.
                locateCurrent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onRightClick() {
        // Submit needs a selected item with coordinates; otherwise a toast asks the user to pick
        // an address and the screen stays open.
        if(selectedItem == null || selectedItem.getLatLng() == null){
            ToastUtil.showToast("请选择地址");
            return;
        }
        Intent intent = new Intent();
        // The caller reads the picked location from the INTENT_RESULT_ADDRESS extra.
        intent.putExtra("INTENT_RESULT_ADDRESS", selectedItem.getLocationData());
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    // ----- 地址转换
    private void reverseGeocode(LatLng latLng) {
        // The loading dialog is dismissed first thing in onGetReverseGeoCodeResult, whether or not
        // the lookup succeeded.
        showDialog("");
        geoCoder.reverseGeoCode(
                new ReverseGeoCodeOption().location(latLng).radius(1000));
    }

    private void geocodeAddress(String address) {
        showDialog("");
        // On success the callback chains into reverseGeocode for the found point, so the dialog
        // stays up until that reverse lookup returns.
        geoCoder.geocode(new GeoCodeOption().address(address).city(mCity));
    }

    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult results) {
                // A missing location or any error falls back to the device location, so an intent
                // address that cannot be resolved still centres the map.
                if(results == null || results.getLocation() == null || results.error != SearchResult.ERRORNO.NO_ERROR){
                    dismissDialog();
                    locateCurrent();
                }else {
                    reverseGeocode(results.getLocation());
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult results) {
                dismissDialog();
                // A failed or empty reverse lookup leaves the current list and marker untouched.
                if (results != null && results.getAddressDetail() != null) {
                    if(results.error == SearchResult.ERRORNO.NO_ERROR){
                        onReverseGeoCodeResult(results);
                    }
                }
            }
        });
    }

    //--------- 搜索
    private void initSearchInput() {
        searchEdit = findViewById(R.id.map_search);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // An empty query only shows a toast and sends no request.
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            searchSuggestion(searchEdit.getText().toString());
            // Clearing the selection lets showSuggestions auto-select its first entry when the
            // asynchronous result arrives, because no uid can match.
            selectedItem = null;
            MobileUtil.hideKeyboard(this);
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        } else {
            ToastUtil.showToastText("请输入搜索内容");
            return false;
        }
    }

    //搜索联想
    private void searchSuggestion(String name) {
        // The search is scoped to mCity, which becomes the located city once a location fix
        // reports one.
        suggestionSearch.requestSuggestion(new SuggestionSearchOption().city(mCity).keyword(name));
    }

    //设置初始地址定位
    private void initIntentAddress() {
        // A non-empty address extra is geocoded; otherwise the device location is used.
        intentAddress = getIntent().getStringExtra("INTENT_ADDRESS");
        if (!TextUtils.isEmpty(intentAddress)) {
            geocodeAddress(intentAddress);
        } else {
            locateCurrent();
        }
    }

    private void locateCurrent(){
        // currentLatLng is set only by a successful fix in moveToLocation, so later calls skip the
        // location request.
        if (currentLatLng != null) {
            showLocationMarker(currentLatLng);
            reverseGeocode(currentLatLng);
        } else {
            // A new helper is created for each request, and onDestroy stops only the one held in
            // this field.
            locationHelper = new BaiDuMapLocation();
            locationHelper.setLocationListener(location -> onLocationReceived(location));
            locationHelper.start(this);
            // onLocationReceived dismisses this dialog on failure; after a good fix, the reverse
            // geocode that follows dismisses it.
            showDialog("");
        }
    }

    private void onLocationReceived(BDLocation bdLocation) {
        if (bdLocation != null) {
            // An empty city leaves mCity as it was.
            if(!TextUtils.isEmpty(bdLocation.getCity())){
                mCity = bdLocation.getCity();
            }
            int type = bdLocation.getLocType();
            // location failure codes reported by the location SDK
            if (62 == type ||
                    63 == type ||
                    67 == type ||
                    167 == type) {
                dismissDialog();
                return;
            }
            // A zero latitude or longitude is treated as no fix.
            if (bdLocation.getLatitude() != 0 && bdLocation.getLongitude() != 0) {
                // Posting to mapView queues the marker and the lookup on the UI thread.
                mapView.post(() -> moveToLocation(bdLocation));
            } else {
                dismissDialog();
            }
        } else {
            dismissDialog();
        }
    }

    private void moveToLocation(BDLocation bdLocation) {
        LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        currentLatLng = latLng;
        showLocationMarker(latLng);
        reverseGeocode(latLng);
    }

    // ----- ui
    private void initListView() {
        mListView = findViewById(R.id.result_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                onClick(position);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });
        //listview布局
        layoutWatchView = findViewById(R.id.layout_position);
        // Fires on every layout pass of the view tree, so the panel's visibility is rechecked
        // whenever the layout changes.
        layoutWatchView.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkListVisibility());
    }

    private void checkListVisibility() {
        int[] location = new int[2];
        layoutWatchView.getLocationOnScreen(location);
        // The panel is hidden when the watched view's bottom sits more than 300 above the screen
        // height. For example, with a top of 400, a height of 800 and a screen height of 1920,
        // 1200 < 1620. A zero position or height means the view is not yet laid out, and it falls
        // to the other branch.
        if (location[1] != 0 && layoutWatchView.getHeight() != 0 &&
                location[1] + layoutWatchView.getHeight() < ScreenUtil.getScreenHeight() - 300) {
            //上部
            if (resultPanel.getVisibility() == View.VISIBLE) {
                resultPanel.setVisibility(View.GONE);
                // The tag marks that this check, not some other path, hid the panel; only then is
                // the panel shown again.
                resultPanel.setTag(true);
            }
        } else {
            //下部
            if (resultAdapter != null && resultAdapter.getCount() != 0) {
                // The panel comes back only if the adapter holds results and this method hid it;
                // clearing the tag first stops repeated layout passes from posting it again.
                if (resultPanel.getTag() != null && resultPanel.getVisibility() != View.VISIBLE) {
                    resultPanel.setTag(null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultPanel.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }

    private void onClick(int position){
        // Keeps a single selection: the tapped row is checked and becomes selectedItem, and every
        // other row is unchecked. Tapping row 2 of 5 leaves only row 2 checked and moves the
        // marker to it.
        List<MapResultItem> infos = resultAdapter.getData();
        if (ListUtil.isEmpty(infos)) {
            return;
        }
        for (int i = 0; i < infos.size(); i++) {
            MapResultItem info = infos.get(i);
            if (i == position) {
                info.setCheck(true);
                selectedItem = info;
                showLocationMarker(info.getLatLng());
            } else {
                info.setCheck(false);
            }
        }
        //刷新
        resultAdapter.notifyDataSetChanged();
        mTitleBar.setRightCtvEnable(true);
    }

    private void onReverseGeoCodeResult(ReverseGeoCodeResult results) {
        // A reverse result with no POIs shows the empty state and keeps the previous selectedItem.
        if (results == null || ListUtil.isEmpty(results.getPoiList())) {
            showNoResult();
            return;
        }
        List<MapResultItem> datas = new ArrayList<>();
        if (!ListUtil.isEmpty(results.getPoiList())) {
            for (PoiInfo poiInfo : results.getPoiList()) {
                MapResultItem info = new MapResultItem();
                info.setPoiInfo(poiInfo);
                datas.add(info);
            }
        }
        if (!ListUtil.isEmpty(datas)) {
            // The first POI is auto-selected and checked, replacing any earlier selection, and
            // submit is enabled.
            selectedItem = datas.get(0);
            selectedItem.setCheck(true);
            showLocationMarker(selectedItem.getLatLng());
            mTitleBar.setRightCtvEnable(true);
        }
        showResults(datas);
    }

    private void showSuggestions(SuggestionResult suggestionResult) {
        if (suggestionResult == null) {
            showNoResult();
            return;
        }
        List<SuggestionResult.SuggestionInfo> infos = suggestionResult.getAllSuggestions();
        if (ListUtil.isEmpty(infos)) {
            showNoResult();
            return;
        }
        List<MapResultItem> datas = new ArrayList<>();
        // The previous selection's uid keeps its row checked when the same place appears in the
        // new suggestions.
        String selectInfoId = null;
        if(selectedItem != null){
            selectInfoId = selectedItem.getUid();
        }
        boolean isSelectInfo = false;
        for(SuggestionResult.SuggestionInfo suggestionInfo: infos){
            // Suggestions without coordinates are dropped, because the marker and the returned
            // LocationData both need a point.
            if(suggestionInfo != null && suggestionInfo.getPt() != null){
                MapResultItem item = new MapResultItem();
                if(selectInfoId != null && selectInfoId.equals(suggestionInfo.uid)){
                    item.setCheck(true);
                    mTitleBar.setRightCtvEnable(true);
                    isSelectInfo = true;
                }else {
                    item.setCheck(false);
                }
                item.setInfo(suggestionInfo);
                datas.add(item);
            }
        }
        // If every suggestion was dropped, the empty state is shown as if nothing had matched.
        if (ListUtil.isEmpty(datas)) {
            showNoResult();
            return;
        }
        // With no earlier selection and no uid match, the first suggestion becomes selectedItem
        // and the marker moves to it.
        if (selectedItem == null && !isSelectInfo) {
            if (!ListUtil.isEmpty(datas)) {
                selectedItem = datas.get(0);
                showLocationMarker(selectedItem.getLatLng());
            }
        }
        showResults(datas);
    }

    private void showNoResult() {
        // The list is hidden but the panel stays visible, and submit is disabled even if
        // selectedItem is still set.
        mTitleBar.setRightCtvEnable(false);
        mListView.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
        ToastUtil.showToast("没有搜索到结果");
    }


    private void showLocationMarker(LatLng latLng) {
        if(latLng == null){
            return;
        }
        // clear removes every overlay, so the map shows only this one marker.
        baiduMap.clear();
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_location);
        MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
        baiduMap.addOverlay(option);

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(zoom);
        builder.target(latLng);
        // Recentering keeps the current zoom; the finish callback for this move sees movedByUser
        // as false, so it starts no further reverse geocode.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private void showResults(List<MapResultItem> infos) {
        if(infos == null){
            return;
        }
        // The adapter is created on the first result and then reused with its data replaced;
        // setSelection(0) scrolls the list back to the top.
        if (resultAdapter == null) {
            resultAdapter = new MapResuliListAdapter(context, infos);
            mListView.setAdapter(resultAdapter);
        } else {
            resultAdapter.setData(infos);
            resultAdapter.notifyDataSetChanged();
        }
        mListView.setSelection(0);
        mListView.setVisibility(View.VISIBLE);
        resultPanel.setVisibility(View.VISIBLE);
    }

    //绑定清除按钮
    public void bindClearButton(final EditText edittext, final ImageView button) {
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edittext.setText("");
                // Clearing hides the results and removes the marker but leaves selectedItem, so
                // submit can still return the earlier pick.
                resultPanel.setVisibility(View.GONE);
                baiduMap.clear();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the button shows only if text is present, and it hides whenever focus
                // is lost.
                if (hasFocus && !TextUtils.isEmpty(edittext.getText().toString())) {
                    button.setVisibility(View.VISIBLE);
                } else if (!hasFocus) {
                    button.setVisibility(View.GONE);
                }
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changes toggle the button by emptiness alone, regardless of focus.
                if (TextUtils.isEmpty(s.toString())) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle calls forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Releases the search and geocoding instances; locationHelper is null if the device
        // location was never requested.
        suggestionSearch.destroy();
        if (locationHelper != null) {
            locationHelper.stop();
        }
        geoCoder.destroy();
    }

    @Override
    public void loadData() {

    }

}
