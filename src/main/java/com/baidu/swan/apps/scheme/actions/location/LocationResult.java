package com.baidu.swan.apps.scheme.actions.location;

public class LocationResult {
    public LocationResult() {
    }
}
