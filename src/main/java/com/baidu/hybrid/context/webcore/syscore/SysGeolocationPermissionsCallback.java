/*
 * Wraps the Android WebView geolocation permission callback behind
 * IGeolocationPermissionsCallback; invoke passes origin, allow and retain straight through, with
 * no null check on the wrapped callback.
 */
package com.baidu.hybrid.context.webcore.syscore;

import com.baidu.hybrid.context.webcore.IGeolocationPermissionsCallback;
import android.webkit.GeolocationPermissions;

public class SysGeolocationPermissionsCallback implements IGeolocationPermissionsCallback {

    private GeolocationPermissions.Callback sysCallback;

    public SysGeolocationPermissionsCallback(GeolocationPermissions.Callback sysCallback) {
        this.sysCallback = sysCallback;
    }

    @Override
    public void invoke(String origin, boolean allow, boolean retain) {
        sysCallback.invoke(origin, allow, retain);
    }
}
