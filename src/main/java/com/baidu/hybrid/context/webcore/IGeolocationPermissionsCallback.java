/*
 * Handed to onGeolocationPermissionsShowPrompt; invoke carries the decision for origin and the
 * retain flag.
 */
package com.baidu.hybrid.context.webcore;

/**
 * Answers a page's geolocation permission request.
 */
public interface IGeolocationPermissionsCallback {

    void invoke(String origin, boolean allow, boolean retain);
}
