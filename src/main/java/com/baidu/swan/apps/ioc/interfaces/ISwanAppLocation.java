/*
 * Declares location calls: one returns a LocationResult, four take no arguments, one takes a
 * LocationListener, one returns a double array from a LocationResult and a string, and one takes a
 * string, two flags and a listener.
 */
package com.baidu.swan.apps.ioc.interfaces;

import com.baidu.swan.apps.scheme.actions.location.LocationResult;

public interface ISwanAppLocation {
    LocationResult LC();

    void LD();

    void LE();

    void LF();

    void LG();

    void a(ISwanAppLocation.LocationListener locationListener);

    double[] a(LocationResult locationResult, String text);

    void a(String text, boolean flag, boolean flag2, ISwanAppLocation.LocationListener locationListener);

    /**
     * Nested marker interface with no methods, used as the listener type above.
     */
    public interface LocationListener {
    }
}
