/*
 * Gets one device location fix through the Baidu location SDK and passes it to an optional
 * listener. start builds a new LocationClient that asks for address data in bd09ll coordinates.
 * The callback stops that client on its first result before forwarding it, so each start call
 * delivers at most one location.
 */
package com.baidu.newbridge.map.utlis;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiDuMapLocation {

    private LocationClient locationClient;
    private LocationListener locationListener;

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Any exception while creating or starting the client is swallowed, so a failed start gives no
     * callback and no error.
     */
    public void start(Context context) {
        try {
            locationClient = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            option.setCoorType("bd09ll");
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Stopping here makes the request one-shot; with no listener set, the fix is
                    // dropped.
                    locationClient.stop();
                    if(locationListener != null){
                        locationListener.onReceiveLocation(location);
                    }
                }
            });
            locationClient.start();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing before start has run or once the client has already stopped.
     */
    public void stop(){
        if(locationClient != null && locationClient.isStarted()){
            locationClient.stop();
        }
    }

    public interface LocationListener{
        void onReceiveLocation(BDLocation location);
    }

}
