// Stand-in for the Baidu map SDK's Overlay: one thing drawn over a map; remove() takes it away.
package com.baidu.mapapi.map;

public class Overlay {

    final OverlayOptions options;

    private final BaiduMap map;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
