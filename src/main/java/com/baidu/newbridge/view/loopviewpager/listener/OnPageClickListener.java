/*
 * Callback for a tap on a carousel page, carrying the page's data item and its position.
 */
package com.baidu.newbridge.view.loopviewpager.listener;

/**
 * viewpager add clickListener
 */

public interface OnPageClickListener<T> {

    void onCick(T data, int pos);

}
