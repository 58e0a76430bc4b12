// Stand-in for the Baidu map SDK's PoiSearch: the place-search server can't be had; the app only makes and destroys it.
package com.baidu.mapapi.search.poi;

/**
 * Unlike the SDK's PoiSearch, no search can be started here, so destroy() only sets a flag that
 * nothing in this class reads.
 */
public class PoiSearch {

    private boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void destroy() {
        destroyed = true;
    }
}
