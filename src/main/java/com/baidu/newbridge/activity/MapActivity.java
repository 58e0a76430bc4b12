/*
 * Lets the user choose a location on a map and hands it back to the calling screen.
 * prepareContentView wires the map, a location client, a reverse geocoder and the place list. Each
 * way of picking a point moves the map and writes selectedLocation: the location fix, the locate
 * button, a map drag, a search result or a list tap. Every path except the list tap also starts a
 * reverse geocode, and its callback refills poiList with the point itself followed by nearby
 * places. The title's right button then calls returnResult, which packs selectedLocation and the
 * adapter's selected row into the result intent.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.share.ShareUrlSearch;
import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.PlaceListAdapter;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.view.component.TitleLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends BaseFragActivity {

    // 地图控件
    private MapView mapView;
    // 百度地图控制器
    private BaiduMap baiduMap;
    // 定位当前位置
    private ImageView locateButton;
    // 地点列表
    private ListView mListView;
    private TextView searchText;
    private LinearLayout searchLayout;
    private TitleLayout titleLayout;

    private ProgressBar progressBar;
    private ImageView locateAnimView;

    private PlaceListAdapter placeAdapter;

    /**
     * Shared with placeAdapter, which reads this same list. It is cleared and refilled in place,
     * followed by notifyDataSetChanged, rather than replaced.
     */
    private List<PoiInfo> poiList; //位置列表

    // 定位相关
    private LocationClient locationClient = null; // 定位SDK的核心类
    private MyBDLocationListner locationListener = null; // 定位监听函数

    private BitmapDescriptor markerIcon = null;

    /**
     * Starts as the map's initial centre and is overwritten by each location fix; turnBack
     * recentres on it.
     */
    private LatLng originLocation;
    /**
     * Last fix received; both stay 0.0 until the first fix, so the locate button before then
     * targets (0, 0).
     */
    private double latitude;
    private double longitude;
    // 搜索
    private ShareUrlSearch shareUrlSearch = null;
    /**
     * Point that returnResult sends. It stays null until a fix, drag, search or row tap sets it.
     */
    private LatLng selectedLocation = null;
    private PoiInfo currentPoi;

    private boolean firstLocate = true;
    /**
     * Screen pixel of the map centre; after a drag it is projected back to coordinates.
     */
    private Point screenTarget = null;

    private GeoCoder geoCoder = null;
    /**
     * Taken from the latest reverse geocode and passed to the search screen. It is null until the
     * first result arrives.
     */
    private String city = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void prepareContentView() {
        // 初始化分享
        shareUrlSearch = ShareUrlSearch.newInstance();

        mapView = (MapView) findViewById(R.id.mapview);
        mapView.showZoomControls(false); // 不展示缩放控制按钮

        baiduMap = mapView.getMap();

        // Zoom 17 is set once here; later moves use newLatLng, which only changes the centre.
        MapStatusUpdate zoomIdx = MapStatusUpdateFactory.zoomTo(17); // 设置地图放大比例
        baiduMap.setMapStatus(zoomIdx);
        baiduMap.setOnMapTouchListener(mapTouchListener);

        // 初始化列表
        poiList = new ArrayList<>();

        // Both are read before any location fix; originLocation is replaced when the first fix
        // arrives.
        screenTarget = baiduMap.getMapStatus().targetScreen;
        originLocation = baiduMap.getMapStatus().target;

        // Enables the my-location layer that MyBDLocationListner feeds.
        baiduMap.setMyLocationEnabled(true);

        // 百度定位
        try {
            // Any exception while creating or starting the client is swallowed, so the screen
            // still opens without a fix. If the constructor throws, locationClient stays null,
            // which onDestroy checks.
            locationClient = new LocationClient(this);

            // 设置定位监听
            locationListener = new MyBDLocationListner();
            locationClient.registerLocationListener(locationListener);

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开GPS
            option.setCoorType("bd09ll"); // 设置坐标类型
            // Asks for a fix every 1000 ms, but the listener stops the client after the first fix
            // it handles.
            option.setScanSpan(1000); // 设置扫描间隔
            locationClient.setLocOption(option);

            locationClient.start();
        } catch (Exception e) {
        }

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);


        mListView = (ListView) findViewById(R.id.place_list);
        progressBar = (ProgressBar) findViewById(R.id.location_progressbar);
        locateAnimView = (ImageView) findViewById(R.id.locate_anim);

        locateButton = (ImageView) findViewById(R.id.localiza);
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Recentres on the last fix and makes it the selection; the geocode callback then
                // rebuilds the list around it.
                LatLng latLng = new LatLng(latitude, longitude);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng); // 设置地图中心点
                baiduMap.animateMapStatus(mapStatusUpdate); // 使用 animateMapStatus 移动地图
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                selectedLocation = latLng;

                locateButton.setImageResource(2131232147);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        locateAnimView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_anim));

        mListView.setOnItemClickListener(itemClickListener);
        placeAdapter = new PlaceListAdapter(getLayoutInflater(), poiList);
        mListView.setAdapter(placeAdapter);
        titleLayout = (TitleLayout) findViewById(R.id.title);
        titleLayout.setRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sending needs the network and a selection that is neither null nor exactly (0,
                // 0); both failures show the same toast.
                if (!BridgeApplication.isOnline()) {
                    Toast.makeText(MapActivity.this, "网络错误，发送失败", Toast.LENGTH_SHORT).show();
                } else if (selectedLocation == null
                        || (selectedLocation.latitude == 0 && selectedLocation.longitude == 0)) {
                    Toast.makeText(MapActivity.this, "网络错误，发送失败", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty string becomes the "url" extra.
                    returnResult("");
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        searchLayout = (LinearLayout) findViewById(R.id.search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MapActivity.this, MapSearchActivity.class);
                intent.putExtra("city", city);
                startActivityForResult(intent, 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        searchText = (TextView) findViewById(R.id.search_text);
    }

    /**
     * Callers must ensure selectedLocation is non-null. Name and address come from the adapter's
     * selected row rather than from the coordinates. Result code -1 equals Activity.RESULT_OK;
     * tracking runs after finish() is called.
     */
    public void returnResult(String name) {
        Intent intent = new Intent();
        intent.putExtra("longitude", selectedLocation.longitude);
        intent.putExtra("latitude", selectedLocation.latitude);

        String positionName;
        String positionDetail;
        positionName = placeAdapter.getSelectedName();
        positionDetail = placeAdapter.getSelectedAddress();
        intent.putExtra("positionName", positionName);
        intent.putExtra("positionDetail", positionDetail);

        intent.putExtra("url", name);
        setResult(-1, intent);
        finish();
        trackButtonClick("位置");
    }


    /**
     * 上报按钮点击埋点
     **/
    private void trackButtonClick(String buttonName) {
        // Empty or null names are not reported.
        if (TextUtils.isEmpty(buttonName)) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("button_name", buttonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_communication_window", properties);
    }

    /**
     * 重新定位当前位置
     **/
    public void turnBack(View view) {
        // Recentres on originLocation, clears markers and reverse-geocodes; selectedLocation is
        // left as it was.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(originLocation); // 设置地图中心点
        baiduMap.animateMapStatus(mapStatusUpdate); // 使用 animateMapStatus 移动地图
        baiduMap.clear();
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(originLocation));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before stopping, so no further fixes are delivered.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        geoCoder.destroy();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // Nulling mapView makes MyBDLocationListner ignore any fix that still arrives.
        mapView = null;
    }

    /**
     * 获取搜索列表
     **/
    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        // This class only requests reverse lookups, so forward results are ignored.
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // 接收geoCoder检索结果
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // 接收反向geoCoder检索结果
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                // On failure, the list and progress bar are left as they were, so a list cleared
                // by a drag stays empty.
                return;
            }

            // Row 0 is the looked-up point itself, named with the placeholder "[位置]".
            currentPoi = new PoiInfo();
            currentPoi.address = result.getAddress();
            currentPoi.location = result.getLocation();
            currentPoi.name = "[位置]";

            // The name is replaced by the search box text when that text differs from the
            // placeholder; onActivityResult puts the chosen result's name there.
            if (!searchText.getText().equals("搜索地点")) {
                currentPoi.name = searchText.getText().toString();
            }

            searchLayout.setEnabled(true);
            // Stored for the search screen's city-scoped queries.
            city = result.getAddressDetail().city;

            // The list is rebuilt as the point followed by nearby places; with 3 nearby places it
            // holds 4 rows.
            poiList.clear();
            poiList.add(currentPoi);
            if (result.getPoiList() != null) {
                poiList.addAll(result.getPoiList());
            }

            progressBar.setVisibility(View.GONE);
            // The selection resets to row 0, so sending without tapping a row returns the point's
            // own name and address.
            placeAdapter.setSelectedPosition(0);
            placeAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Request code 1 is the search screen launched from searchLayout, and -1 is RESULT_OK. The
     * place name is written into the search box, where the geocode callback picks it up for row 0.
     * Markers are cleared before the single pin is added.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == -1) {
            double longitude = data.getExtras().getDouble("longitude");
            double latitude = data.getExtras().getDouble("latitude");
            String name = data.getExtras().getString("name");

            LatLng latLng = new LatLng(latitude, longitude); // 设置地图中心点
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng); // 设置地图中心点
            baiduMap.animateMapStatus(mapStatusUpdate); // 使用 animateMapStatus 移动地图
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            selectedLocation = latLng;
            searchText.setText(name);

            // 设置地图中心的图标
            BitmapDescriptor mBitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.location_icon_on);
            // 清除地图所有标记，包括定位图标和大头针
            baiduMap.clear();
            // 生成大头针
            MarkerOptions option = new MarkerOptions().position(latLng).icon(mBitmap).anchor(0.5f, 0.5f);
            baiduMap.addOverlay(option);

            placeAdapter.setSelectedPosition(0);
            placeAdapter.notifyDataSetChanged();
            locateButton.setImageResource(R.mipmap.locate);
        }

    }

    /**
     * 定位SDK监听函数
     */
    private class MyBDLocationListner implements BDLocationListener {

        /**
         * Handles one fix. It shows the fix on the my-location layer, records it as the last fix
         * and origin, recentres the map, reverse-geocodes and makes it the selection. It then
         * stops the client, so later fixes do not pull the map back after the user has moved it.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // mapView 销毁后不在处理新接收的位置
            if (location == null || mapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            MyLocationConfiguration configuration = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, null);
            baiduMap.setMyLocationConfigeration(configuration);
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            LatLng latLng = new LatLng(latitude, longitude); // 设置地图中心点
            originLocation = new LatLng(latitude, longitude);
            firstLocate = false;

            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng); // 设置地图中心点
            baiduMap.animateMapStatus(mapStatusUpdate); // 使用 animateMapStatus 移动地图

            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

            selectedLocation = latLng;
            searchLayout.setEnabled(true);
            if (locationClient != null) {
                locationClient.stop();
            }
        }
    }

    BaiduMap.OnMapTouchListener mapTouchListener = new BaiduMap.OnMapTouchListener() {

        @Override
        public void onTouch(MotionEvent event) {

            // Acts only when the finger lifts. The list is emptied and the progress bar shown
            // until the geocode result refills it.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                poiList.clear();
                placeAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.VISIBLE);

                // The centre is read 800 ms after the lift, so movement that continues after the
                // lift is included.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        screenTarget = baiduMap.getMapStatus().targetScreen;

                        // Without a centre point, nothing is requested, and the list stays empty
                        // with the progress bar showing.
                        if (screenTarget == null) {
                            return;
                        }

                        // The map centre becomes the selection, which is what the centred pin
                        // image marks.
                        selectedLocation = baiduMap.getProjection().fromScreenLocation(screenTarget);
                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectedLocation));

                        locateAnimView.startAnimation(AnimationUtils.loadAnimation(MapActivity.this, R.anim.zoom_anim));

                        // Resetting the search text makes the next geocode result name row 0 with
                        // the placeholder again.
                        if (!searchText.getText().equals("搜索地点")) {
                            searchText.setText("搜索地点");
                        }

                        locateButton.setImageResource(R.mipmap.locate);
                    }
                }, 800);
            }
        }
    };

    /**
     * Selects a row and pins it without a reverse geocode. The list is left unchanged, so the
     * tapped row stays selected for returnResult.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            placeAdapter.setSelectedPosition(position);


            BitmapDescriptor mBitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.location_icon_on);
            //构建Marker图标

            baiduMap.clear();

            LatLng latLng = ((PoiInfo) placeAdapter.getItem(position)).location;
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng); // 设置地图中心点
            baiduMap.animateMapStatus(mapStatusUpdate); // 使用 animateMapStatus 移动地图

            selectedLocation = latLng;

            MarkerOptions option = new MarkerOptions().position(latLng).icon(mBitmap).anchor(0.5f, 0.5f);
            baiduMap.addOverlay(option);
            placeAdapter.notifyDataSetChanged();
            locateButton.setImageResource(R.mipmap.locate);

            SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);

        }

    };


    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareFooterView() {
    }
}
