// Stand-in for the Baidu map SDK's BaiduMap: the map's state (centre, zoom, overlays, own position) kept in Java; the native renderer is not rebuilt, the MapView draws the overlays on a plain ground.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    /** Why the status changed: a gesture of the user. */
    public static final int REASON_GESTURE = 1;

    /** Why the status changed: a call of the app. */
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    private final MapView mapView;

    private final List<Overlay> overlays = new ArrayList<>();

    private final UiSettings uiSettings = new UiSettings();

    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, null);

    private boolean myLocationEnabled;

    private MyLocationData myLocationData;

    private MyLocationConfiguration myLocationConfiguration;

    private OnMapStatusChangeListener statusChangeListener;

    private OnMapTouchListener touchListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    Point centreOnScreen() {
        if (status.targetScreen != null) {
            return status.targetScreen;
        }
        return new Point(mapView.getWidth() / 2, mapView.getHeight() / 2);
    }

    public MapStatus getMapStatus() {
        return new MapStatus(status.target, status.zoom, centreOnScreen());
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update.applyTo(status), REASON_DEVELOPER_ANIMATION);
    }

    /**
     * This stub applies the update at once with no animation, unlike Baidu's BaiduMap, which
     * animates the change.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    void changeStatus(MapStatus newStatus, int reason) {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(getMapStatus());
            statusChangeListener.onMapStatusChangeStart(getMapStatus(), reason);
        }
        status = newStatus;
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(getMapStatus());
            statusChangeListener.onMapStatusChangeFinish(getMapStatus());
        }
        mapView.invalidate();
    }

    void moveBy(int dx, int dy) {
        Point centre = centreOnScreen();
        LatLng target = getProjection().fromScreenLocation(new Point(centre.x - dx, centre.y - dy));
        status = new MapStatus(target, status.zoom, status.targetScreen);
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(getMapStatus());
        }
        mapView.invalidate();
    }

    void finishGesture() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    void startGesture() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(getMapStatus());
            statusChangeListener.onMapStatusChangeStart(getMapStatus(), REASON_GESTURE);
        }
    }

    void dispatchTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(this, options);
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        mapView.invalidate();
    }

    List<Overlay> getOverlays() {
        return overlays;
    }

    /**
     * Takes every overlay (markers) off the map.
     */
    public void clear() {
        overlays.clear();
        mapView.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        mapView.invalidate();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    /**
     * This stub only stores the configuration: its MapView always draws the own position as a
     * fixed dot, while Baidu's map uses the configuration to set the location mode and marker.
     */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return myLocationConfiguration;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }
}
