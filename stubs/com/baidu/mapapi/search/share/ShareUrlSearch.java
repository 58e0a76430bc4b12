// Stand-in for the Baidu map SDK's ShareUrlSearch: the short-link server can't be had; the app only makes it.
package com.baidu.mapapi.search.share;

/**
 * This stub has no destroy(), unlike the SDK's ShareUrlSearch, so nothing is released here.
 */
public class ShareUrlSearch {

    public static ShareUrlSearch newInstance() {
        return new ShareUrlSearch();
    }
}
