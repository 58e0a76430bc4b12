// Stand-in for the Baidu map SDK's BitmapDescriptor: the picture of a marker (a drawable resource id).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
