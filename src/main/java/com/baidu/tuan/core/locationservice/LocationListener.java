/*
 * Callback that receives the location service whenever location listeners are notified.
 */
package com.baidu.tuan.core.locationservice;

public interface LocationListener {

    public void onLocationService(LocationService service);
}
