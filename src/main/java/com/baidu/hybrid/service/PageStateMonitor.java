/*
 * Receives page start and stop events reduced to the component id and the page name.
 */
package com.baidu.hybrid.service;

import android.content.Context;

/**
 * Told by the statistics when a component page starts and stops, so the host can follow which
 * component pages are open.
 */
public interface PageStateMonitor {

    void onPageStart(Context context, String compId, String pageName);

    void onPageStop(Context context, String compId, String pageName);
}
