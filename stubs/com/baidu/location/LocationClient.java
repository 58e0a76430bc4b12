// Stand-in for the location SDK's LocationClient: takes its fixes from the platform LocationManager (GPS and network providers) and, when the option asks for an address, fills it in through the platform Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (started) {
                deliver(locate(false));
                if (option.scanSpan >= 1000) {
                    handler.postDelayed(this, option.scanSpan);
                }
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts locating: the first fix follows at once, then one every scan span when it is set.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(repeat);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(repeat);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for one fix now; returns 0 when asked, 1 when the client is not started.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(locate(false));
            }
        });
        // This stub returns 0 even when no listener is registered, while Baidu's LocationClient
        // returns 2 for that case.
        return 0;
    }

    /**
     * Asks for one fix from what the device already knows, without a new measurement.
     */
    public int requestOfflineLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(locate(true));
            }
        });
        return 0;
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation locate(boolean offline) {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        String provider = null;
        try {
            if (manager != null) {
                if (option.openGps && option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
                    // This stub only reads the platform's last known fix, so it makes no new
                    // measurement, and a device with nothing cached gives TypeCriteriaException;
                    // Baidu's LocationClient takes a fresh fix through its own positioning.
                    fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    provider = LocationManager.GPS_PROVIDER;
                }
                if (fix == null && option.locationMode != LocationClientOption.LocationMode.Device_Sensors) {
                    fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    provider = LocationManager.NETWORK_PROVIDER;
                }
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            result.setLocType(offline ? BDLocation.TypeOffLineLocationFail : BDLocation.TypeCriteriaException);
            return result;
        }
        if (offline) {
            result.setLocType(BDLocation.TypeOffLineLocation);
        } else {
            result.setLocType(LocationManager.GPS_PROVIDER.equals(provider)
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        }
        result.setLatitude(fix.getLatitude());
        result.setLongitude(fix.getLongitude());
        result.setRadius(fix.getAccuracy());
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result.setCity(address.getLocality());
                    result.setDistrict(address.getSubLocality());
                    result.setCityCode(address.getPostalCode());
                    result.setAddrStr(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
                }
            } catch (Exception e) {
                // no address: the fix is delivered without one
            }
        }
        return result;
    }
}
