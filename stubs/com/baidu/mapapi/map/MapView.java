// Stand-in for the Baidu map SDK's MapView: the native map renderer can't run on the JVM; this view draws a plain ground with a grid, the markers and the own position, and pans with a drag.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean showZoomControls = true;

    private float lastX;

    private float lastY;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setBackgroundColor(Color.parseColor("#EEF0E6"));
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * This stub stores the flag but never reads it and draws no zoom buttons, while Baidu's
     * MapView shows or hides them with this call.
     */
    public void showZoomControls(boolean show) {
        showZoomControls = show;
    }

    /**
     * This body is empty in the stub; Baidu's MapView resumes its map rendering here and pauses it
     * in onPause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.dispatchTouch(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                map.startGesture();
                return true;
            case MotionEvent.ACTION_MOVE:
                map.moveBy((int) (event.getX() - lastX), (int) (event.getY() - lastY));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.finishGesture();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#D8DCCB"));
        int step = Math.max(1, (int) (64 * getResources().getDisplayMetrics().density));
        for (int x = 0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (int y = 0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        Projection projection = map.getProjection();
        MyLocationData own = map.getLocationData();
        if (map.isMyLocationEnabled() && own != null) {
            Point point = projection.toScreenLocation(new LatLng(own.latitude, own.longitude));
            paint.setColor(Color.parseColor("#3C76FF"));
            canvas.drawCircle(point.x, point.y, 8 * getResources().getDisplayMetrics().density, paint);
        }
        for (Overlay overlay : map.getOverlays()) {
            if (!(overlay.options instanceof MarkerOptions)) {
                continue;
            }
            MarkerOptions marker = (MarkerOptions) overlay.options;
            if (marker.position == null) {
                continue;
            }
            Point point = projection.toScreenLocation(marker.position);
            Drawable icon = null;
            if (marker.icon != null && marker.icon.resourceId != 0) {
                try {
                    icon = getResources().getDrawable(marker.icon.resourceId);
                } catch (RuntimeException e) {
                    icon = null;
                }
            }
            if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                int left = (int) (point.x - w * marker.anchorX);
                int top = (int) (point.y - h * marker.anchorY);
                icon.setBounds(left, top, left + w, top + h);
                icon.draw(canvas);
            } else {
                paint.setColor(Color.parseColor("#F14C5A"));
                canvas.drawCircle(point.x, point.y, 10 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }
}
