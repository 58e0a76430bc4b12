/*
 * Shows a single stored location read-only. It reads longitude, latitude and positionName from the
 * intent extras and splits positionName on ';' into a place name and an optional address. The map
 * is then centred on the point with a pin, and the map view's lifecycle is forwarded in onResume,
 * onPause and onDestroy.
 */
package com.baidu.newbridge.activity;

import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.BridgeApplication;

public class MapDetailActivity extends BaseFragActivity {
    MapView mapView = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_desc;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void prepareContentView() {
        // 初始化地图
        SDKInitializer.initialize(getApplicationContext());
        mapView = (MapView) findViewById(R.id.mapview);
        BaiduMap baiduMap = mapView.getMap();
        mapView.showZoomControls(false); // 不展示缩放控制按钮
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));

        // 获取坐标
        double longitude = getIntent().getExtras().getDouble("longitude");
        double latitude = getIntent().getExtras().getDouble("latitude");

        // 获取并分割地名和地址
        String[] positionNameAndDetail = getIntent().getExtras().getString("positionName").split(";");

        TextView nameText = (TextView) findViewById(R.id.loc_name);
        TextView addressText = (TextView) findViewById(R.id.loc_add);
        if (positionNameAndDetail.length != 0) {
            nameText.setText(positionNameAndDetail[0]);                                            // 地名
            // The address shows only with exactly two parts and only when the second part is not
            // the "[位置]" placeholder; three or more parts show just the name.
            if (positionNameAndDetail.length == 2 && ! positionNameAndDetail[1].equals("[位置]"))
                addressText.setText(positionNameAndDetail[1]);                                     // 有地址就显示
        }

        LatLng latLng = new LatLng(latitude, longitude);
        // 设置地图中心的图标
        BitmapDescriptor mBitmap = BitmapDescriptorFactory
                .fromResource(BridgeApplication.styleAttributes.getResourceId(4, R.mipmap.location_icon));
        // 设置地图中心点
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        // 使用 animateMapStatus 移动地图
        baiduMap.animateMapStatus(mapStatusUpdate);

        // 生成大头针
        MarkerOptions option = new MarkerOptions().position(latLng).icon(mBitmap).anchor(0.5f, 0.5f);
        baiduMap.addOverlay(option);
    }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
