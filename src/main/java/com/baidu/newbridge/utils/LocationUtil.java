/*
 * Each instance starts its own location client when it is constructed. Every fix the client
 * delivers is first copied into the static latitude and longitude, which all instances share, and
 * then passed on to the caller's listener. Updates continue until stop is called.
 */
package com.baidu.newbridge.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Starts the location client and keeps the last fix in latitude and longitude, where requests
 * read it; each fix is also handed to the caller's listener.
 */
public class LocationUtil {

    /**
     * Stays 0 until the first fix; a later fix from any instance overwrites it.
     */
    public static double latitude;

    /**
     * Written together with latitude, from the same fix.
     */
    public static double longitude;

    private final LocationClient locationClient;

    /**
     * scanSpan: milliseconds between fixes; below 1000 only one fix is made.
     */
    public LocationUtil(Context context, final BDLocationListener listener, int scanSpan) {
        // Uses the application context so the client does not hold on to the calling activity.
        locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(scanSpan);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix is skipped, and the previous coordinates stay.
                if (location == null) {
                    return;
                }
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                if (listener != null) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        locationClient.start();
    }

    public void stop() {
        locationClient.stop();
    }
}
