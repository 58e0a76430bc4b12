/*
 * Callback that receives the location service when a raw coordinate fix arrives or fails.
 */
package com.baidu.tuan.core.locationservice;

public interface LonLatListener {
    public void onLonLatService(LocationService service);
}
