// Plain stand-in for the mini-app engine's LocationResult (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.scheme.actions.location;

public class LocationResult {
    public LocationResult() {
    }
}
