// Stand-in for the Baidu map SDK's OverlayOptions: what a map draws over itself.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
