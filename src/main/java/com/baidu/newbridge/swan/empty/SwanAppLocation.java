/*
 * Reports no location at all. The coordinate conversion returns an empty array and the last-known
 * result is null, while location requests, listener registration and the four no-argument calls do
 * nothing.
 */
package com.baidu.newbridge.swan.empty;

import com.baidu.swan.apps.ioc.interfaces.ISwanAppLocation;
import com.baidu.swan.apps.scheme.actions.location.LocationResult;

public class SwanAppLocation implements ISwanAppLocation {
    /**
     * The array has length 0, so a caller must check its length before reading index 0 or 1.
     */
    @Override
    public double[] a(LocationResult locationResult, String coordType) {
        return new double[0];
    }

    @Override
    public void a(String processName, boolean preferGps, boolean isCoarseGps, LocationListener listener) {

    }

    @Override
    public void a(LocationListener listener) {

    }

    @Override
    public void LD() {

    }

    @Override
    public void LE() {

    }

    @Override
    public void LF() {

    }

    @Override
    public void LG() {

    }

    @Override
    public LocationResult LC() {
        return null;
    }
}
