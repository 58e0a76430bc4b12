package com.baidu.hybrid.context.webcore.syscore;

import com.baidu.hybrid.context.webcore.IGeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

/**
 * Adapts the geolocation permissions callback to IGeolocationPermissionsCallback.
 */
public class SysGeolocationPermissionsCallback implements IGeolocationPermissionsCallback {

    private GeolocationPermissionsCallback sysCallback;

    public SysGeolocationPermissionsCallback(GeolocationPermissionsCallback sysCallback) {
        this.sysCallback = sysCallback;
    }

    @Override
    public void invoke(String origin, boolean allow, boolean retain) {
        // Passes origin, allow and retain through unchanged. A null wrapped callback throws here.
        sysCallback.invoke(origin, allow, retain);
    }
}
